/*
 * Appends each message's text to a rotating set of log files, on the handler's thread. Files are
 * named logs_<millis>.txt. handleMessage reuses the newest file while it is under maxFileSize and
 * starts a new one once that file is full. When the newest file is full and the directory already
 * holds maxFileCount entries, it removes the oldest first. logDir, maxFileCount and maxFileSize
 * must be set before any message is sent.
 */
package logging2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class FileLogHandler extends Handler {
    public int maxFileCount;
    public int maxFileSize;
    public String logDir;

    public FileLogHandler(Looper looper) {
        super(looper);
    }

    /**
     * Parses the number between the first '_' and the first '.' of each name containing "logs", so
     * logs_42.txt gives 42, and keeps the largest. On a tie the later file in the array wins; with
     * no such name it returns null.
     */
    public static File findLatestLogFile(File[] files) {
        long latestTime = 0;
        File latest = null;
        for (File file : files) {
            if (file.getName().contains("logs")) {
                long time = Long.parseLong(file.getName().substring(
                        file.getName().indexOf("_") + 1, file.getName().indexOf(".")));
                if (time >= latestTime) {
                    latest = file;
                    latestTime = time;
                }
            }
        }
        return latest;
    }

    @Override
    public final void handleMessage(Message message) {
        String line = app.util.ConcatAndCallUtils.concat((String) message.obj, "\r\n");
        File dir = new File(this.logDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        long millis = System.currentTimeMillis();
        File[] files = dir.listFiles();
        // The default target is a new file stamped with the current time; it is replaced below
        // only when an existing file still has room.
        File logFile = new File(dir, "logs_" + millis + ".txt");
		FileWriter fileWriter = null;
        if (files != null && files.length != 0) {
            try {
                // Every entry in the directory counts against maxFileCount, not just log files.
                if (files.length < this.maxFileCount) {
                    File latest = 
                            FileLogHandler.findLatestLogFile(files);
                    if (latest.length() < (long) this.maxFileSize) {
                        logFile = latest;
                    }
                } else if (files.length == this.maxFileCount) {
                    File latest = 
                            FileLogHandler.findLatestLogFile(files);
                    if (latest.length() < (long) this.maxFileSize) {
                        logFile = latest;
                    } else {
                        // the newest file is full: remove the oldest log file
                        long oldestTime = Long.MAX_VALUE;
                        File oldest = null;
                        for (File file : files) {
                            if (file.getName().contains("logs")) {
                                long time = Long.parseLong(file.getName().substring(
                                        file.getName().indexOf("_") + 1, file.getName().indexOf(".")));
                                if (time <= oldestTime) {
                                    oldest = file;
                                    oldestTime = time;
                                }
                            }
                        }
                        oldest.delete();
                    }
                } else {
                    // With more entries than maxFileCount, everything in the directory is deleted
                    // and the line goes to a fresh file.
                    for (File file : files) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                // A missing or unparsable log name throws inside the try, which leaves logFile as
                // the new file.
                e.printStackTrace();
            }
        }

        try {
            // Append mode keeps the earlier lines of a reused file; the writer is opened and
            // closed for each message.
            fileWriter = new FileWriter(logFile, true);
            fileWriter.append(line);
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
