/*
 * Forwards every log call to a non-null LogTarget and reports through isLoggable whether a level's
 * priority reaches minLevel, which defaults to V.
 */
package logging2;

import com.sdk.evvanix.TLogLevel;

public final class FilteredLogger implements LogAdapter {
    public final LogTarget target;
    public TLogLevel minLevel = TLogLevel.V;
    public FilteredLogger(LogTarget target) {
        if (target == null) {
            throw new NullPointerException();
        }
        this.target = target;
    }

    /**
     * minLevel is not consulted here.
     */
    @Override
    public void log(TLogLevel logLevel, String tag, String msg) {
        target.log(logLevel, tag, msg);
    }

    @Override
    public boolean isLoggable(TLogLevel logLevel) {
        // Equal priorities pass, so setting minLevel to a level still admits that level.
        return logLevel.getPriority() >= minLevel.getPriority();
    }
}
