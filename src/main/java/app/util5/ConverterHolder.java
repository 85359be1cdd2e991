/*
 * Creates one shared ConverterHelper, built with a null argument, at class initialization.
 */
package app.util5;

public final class ConverterHolder {
    public static final ConverterHelper helper;

    static {
        helper = new ConverterHelper(null);
    }
}
