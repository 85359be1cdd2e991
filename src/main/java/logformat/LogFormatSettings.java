package logformat;

/**
 * A merged class of the app that R8 placed in com.google.android.gms.internal.auth. Kind 19 holds
 * the log format settings: logStrategy is the log strategy that gets each formatted line, tag the tag.
 */
public final class LogFormatSettings {
    public final int kind;
    public Object logStrategy;
    public Object tag;

    public LogFormatSettings(int kind, boolean unused) {
        this.kind = kind;
    }
}
