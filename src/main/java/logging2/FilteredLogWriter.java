/*
 * Forwards every log call unchanged to a required LogTarget, while isLoggable tests a level
 * against minLevel, which starts at V.
 */
package logging2;

import com.sdk.evvanix.TLogLevel;

public final class FilteredLogWriter implements LogAdapter {
    public TLogLevel minLevel;
    public final LogTarget target;

    public FilteredLogWriter(LogTarget logTarget) {
        this.minLevel = TLogLevel.V;
        if (logTarget == null) {
            throw new NullPointerException();
        }
        this.target = logTarget;
    }

    /**
     * Does not check minLevel itself.
     */
    @Override
    public void log(TLogLevel logLevel, String tag, String msg) {
        this.target.log(logLevel, tag, msg);
    }

    @Override
    public boolean isLoggable(TLogLevel logLevel) {
        // Equal priorities pass, so a level set as minLevel is itself still loggable.
        return logLevel.getPriority() >= this.minLevel.getPriority();
    }
}
