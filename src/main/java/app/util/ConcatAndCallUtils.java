package app.util;

/**
 * A string join, and a hand-over of a result code to a callback.
 */
public final class ConcatAndCallUtils {
    private ConcatAndCallUtils() {
    }

    public static String concat(Object first, String second) {
        return first + second;
    }

    /** Hands a result code to a one-argument callback. */
    public static void deliverCode(int code, kotlin.jvm.functions.Function1<? super Integer, kotlin.Unit> callback) {
        callback.invoke(code);
    }
}
