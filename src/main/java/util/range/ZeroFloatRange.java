package util.range;

/**
 * Float range fixed at 0.0..0.0; all instances are equal.
 */
public final class ZeroFloatRange {

    public boolean equals(Object other) {
        return other instanceof ZeroFloatRange;
    }

    /**
     * Every instance returns the same hash, which keeps hashCode consistent with equals.
     */
    public int hashCode() {
        int zeroHash = Float.hashCode(0.0F);
        return zeroHash * 31 + Float.hashCode(0.0F);
    }

    public String toString() {
        return 0.0F + ".." + 0.0F;
    }
}
