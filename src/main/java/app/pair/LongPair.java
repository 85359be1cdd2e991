/*
 * Immutable holder for two long values, first and second.
 */
package app.pair;

/**
 * 2元组。
 */
public final class LongPair {
    public final long first;
    public final long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }


}
