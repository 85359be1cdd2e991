/*
 * Creates one shared ServiceHelper, built with a null argument, at class initialization.
 */
package app.util5;

public final class ServiceHolder {
    public static final ServiceHelper helper;

    static {
        helper = new ServiceHelper(null);
    }
}
