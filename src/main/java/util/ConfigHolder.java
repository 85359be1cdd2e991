package util;

/**
 * Holder of the shared local store
 */
public abstract class ConfigHolder {
    /**
     * Local store instance
     */
    public static final LocalStore store = new LocalStore();

}
