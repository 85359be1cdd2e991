/*
 * Contract for a destination that receives a level, tag and message for each entry.
 */
package logging2;

import com.sdk.evvanix.TLogLevel;

public interface LogSink {
    void log(TLogLevel logLevel, String tag, String msg);
}
