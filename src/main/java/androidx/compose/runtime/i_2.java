package androidx.compose.runtime;

/**
 * String helpers of the app that R8 outlined into this package.
 */
public final class i_2 {
    private i_2() {
    }

    public static String l(Object first, String second) {
        return first + second;
    }

    /** Hands a result code to a one-argument callback. */
    public static void t(int code, kotlin.jvm.functions.Function1<? super Integer, kotlin.Unit> callback) {
        callback.invoke(code);
    }
}
