package app.util5;

import android.os.Vibrator;

public final class VibratorHolder {
    /**
     * Not final and not set here, so it stays null until assigned.
     */
    public static Vibrator vibrator;
    public static final VibratorHelper helper;

    static {
        helper = new VibratorHelper(null);
    }
}
