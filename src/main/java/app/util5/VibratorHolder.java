/*
 * Holds a static Vibrator slot not set in this class, plus one SyntheticConstructorStub built with
 * a null argument.
 */
package app.util5;

import android.os.Vibrator;

public final class VibratorHolder {
    public static Vibrator vibrator;
    public static final app.audio.SyntheticConstructorStub helper;

    static {
        helper = new app.audio.SyntheticConstructorStub(null);
    }
}
