/*
 * Turns log calls into messages handled on a dedicated HandlerThread, where a FileLogHandler
 * writes them to rotating files in logDir. Each call formats tag:msg and posts it, so file writes
 * happen off the caller's thread.
 */
package logging2;

import android.os.HandlerThread;

import com.sdk.evvanix.TLogLevel;

import java.util.Objects;

public final class HandlerFileLogger implements LogSink {
    public final FileLogHandler handler;
    public final HandlerThread thread;

    public HandlerFileLogger(String logDir, int maxFileSize) {
        this.thread = new HandlerThread("AndroidFileLogger." + logDir);
        // The thread must be started before getLooper, which otherwise returns null and trips
        // requireNonNull.
        thread.start();
        FileLogHandler fileLogHandler = new FileLogHandler(
                (
                Objects.requireNonNull(
                        thread.getLooper())));
        // Keeps at most three files, each limited to maxFileSize bytes.
        fileLogHandler.maxFileCount = 3;
        if (logDir == null) {
            throw new NullPointerException();
        }
        // logDir is the log directory and must be non-null.
        fileLogHandler.logDir = logDir;
        fileLogHandler.maxFileSize = maxFileSize;
        this.handler = fileLogHandler;
    }

    @Override
    public final void log(TLogLevel logLevel, String tag, String msg) {
        String line = tag + ":" + msg;

        // The priority travels as the message's what field; FileLogHandler reads only obj, so the
        // priority is not used when writing.
        this.handler.sendMessage(this.handler.obtainMessage(logLevel.getPriority(), line));
    }
}
