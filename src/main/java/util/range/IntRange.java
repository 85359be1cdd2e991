/*
 * A closed int range whose emptiness, membership, equality, hash and text all come from the
 * inherited first and last bounds.
 */
package util.range;

public final class IntRange extends IntProgression {

    /**
     * first 1 above last 0 makes this range empty.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public IntRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }

    public boolean contains(int value) {
        // Checks only the two bounds; step plays no part.
        return first <= value && value <= last;
    }

    @Override
    public boolean isEmpty() {
        return this.first > this.last;
    }

    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            // Every empty range equals every other empty range whatever its bounds; otherwise both
            // bounds must match.
            if (!this.isEmpty() || !((IntRange)other).isEmpty()) {
                IntRange range = (IntRange)other;
                if (this.first != range.first || this.last != range.last) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // All empty ranges hash to -1 to agree with equals; for 2..5 the hash is 31 * 2 + 5 = 67.
        return this.isEmpty() ? -1 : 31 * this.first + this.last;
    }

    public String toString() {
        return this.first + ".." + this.last;
    }
}
