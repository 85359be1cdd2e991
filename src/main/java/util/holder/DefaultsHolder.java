/*
 * The static initializer builds an AlarmImpl with null and discards it, once per class
 * initialization.
 */
package util.holder;

public abstract class DefaultsHolder {
    static {
        new AlarmImpl(null);
    }
}
