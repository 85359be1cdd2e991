package logging2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends messages to files named logs_<millis>.txt in logDir. It keeps up to maxFileCount files
 * and moves on once one reaches maxFileSize bytes.
 */
public final class FileLogHandler extends Handler {
    public int maxFileCount;
    public int maxFileSize;
    public String logDir;

    public FileLogHandler(Looper looper) {
        super(looper);
    }

    /**
     * Returns the file with the largest number between '_' and '.'; equal numbers go to the later
     * entry. It returns null when no name contains "logs".
     */
    public static File findLatestLogFile(File[] files_tempfile) {
        long temp_l = 0;
        File f1 = null;
        for (File file : files_tempfile) {
            if (file.getName().contains("logs")) {
                long tLong = Long.parseLong(file.getName().substring(
                        file.getName().indexOf("_") + 1, file.getName().indexOf(".")));
                if (tLong >= temp_l) {
                    f1 = file;
                    temp_l = tLong;
                }
            }
        }
        return f1;
    }

    @Override
    public final void handleMessage(Message message) {
        // Every message is written with a CRLF ending.
        String dam = app.util.ConcatAndCallUtils.concat((String) message.obj, "\r\n");
        File dir = new File(this.logDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        long millis = System.currentTimeMillis();
        File[] files_tempfile = dir.listFiles();
        // A new file named from the current time is used unless an existing file can take more.
        File tail_tempfile = new File(dir, "logs_" + millis + ".txt");
		FileWriter fileWriter = null;
        if (files_tempfile != null && files_tempfile.length != 0) {
            try {
                // Below the cap, the newest file is reused while it is under maxFileSize.
                if (files_tempfile.length < this.maxFileCount) {
                    File f2_tempfile = 
                            FileLogHandler.findLatestLogFile(files_tempfile);
                    if (f2_tempfile.length() < (long) this.maxFileSize) {
                        tail_tempfile = f2_tempfile;
                    }
                } else if (files_tempfile.length == this.maxFileCount) {
                    File f2_tempfile = 
                            FileLogHandler.findLatestLogFile(files_tempfile);
                    if (f2_tempfile.length() < (long) this.maxFileSize) {
                        tail_tempfile = f2_tempfile;
                    } else {
                        // the newest file is full: remove the oldest log file
                        long lMax_tempfile = Long.MAX_VALUE;
                        File f3_tempfile = null;
                        for (File file : files_tempfile) {
                            if (file.getName().contains("logs")) {
                                long tLong = Long.parseLong(file.getName().substring(
                                        file.getName().indexOf("_") + 1, file.getName().indexOf(".")));
                                if (tLong <= lMax_tempfile) {
                                    f3_tempfile = file;
                                    lMax_tempfile = tLong;
                                }
                            }
                        }
                        f3_tempfile.delete();
                    }
                } else {
                    // Above the cap, every file in the directory is deleted, not only log files.
                    for (File file : files_tempfile) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Append mode keeps earlier lines in a reused file.
            fileWriter = new FileWriter(tail_tempfile, true);
            fileWriter.append(dam);
            fileWriter.flush();
			fileWriter.close();
        } catch (IOException ignored) {
			if (fileWriter != null) {
				try {
					fileWriter.flush();
					fileWriter.close();
				} catch (IOException ignored2) {
				}
			}
        }
    }
}
