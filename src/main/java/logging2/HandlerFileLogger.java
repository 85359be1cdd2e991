package logging2;

import android.os.HandlerThread;

import com.sdk.evvanix.TLogLevel;

import java.util.Objects;

/**
 * Log sink that hands writes to its own HandlerThread, so callers do not wait on file I/O.
 */
public final class HandlerFileLogger implements LogSink {
    public final FileLogHandler handler;
    public final HandlerThread thread;

    public HandlerFileLogger(String str, int i) {
        // The thread name carries the log directory path.
        this.thread = new HandlerThread("AndroidFileLogger." + str);
        thread.start();
        FileLogHandler fileLogHandler = new FileLogHandler(
                (
                Objects.requireNonNull(
                        thread.getLooper())));
        // Keeps at most three files, each limited to i bytes.
        fileLogHandler.maxFileCount = 3;
        if (str == null) {
            throw new NullPointerException();
        }
        // str is the log directory and must be non-null.
        fileLogHandler.logDir = str;
        fileLogHandler.maxFileSize = i;
        this.handler = fileLogHandler;
    }

    @Override
    public final void log(TLogLevel logLevel, String tag, String msg) {
        String dam = tag + ":" + msg;

        // The level priority goes into Message.what, but the handler only reads obj, so the level
        // is not written to the file.
        this.handler.sendMessage(this.handler.obtainMessage(logLevel.getPriority(), dam));
    }
}
