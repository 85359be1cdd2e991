/*
 * Immutable pairing of an integer key with a name string.
 */
package tooling.tree;

public final class KeyedName {
    public final int key;
    public final String name;

    public KeyedName(int key, String name) {
        this.key = key;
        this.name = name;
    }
}
