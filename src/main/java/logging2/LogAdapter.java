/*
 * Contract for a logger that writes an entry and separately reports whether a given level should
 * be logged.
 */
package logging2;

import com.sdk.evvanix.TLogLevel;

public interface LogAdapter {
    void log(TLogLevel logLevel, String tag, String msg);

    boolean isLoggable(TLogLevel logLevel);
}
