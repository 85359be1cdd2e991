/*
 * Holds one shared PlayerMessageBuilder, made when the class loads.
 */
package app.util5;

public final class PlayerMessageBuilderHolder {
    public static final PlayerMessageBuilder builder;

    static {
        builder = new PlayerMessageBuilder();
    }
}
