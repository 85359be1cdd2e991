/*
 * Iterates an int progression from a start to an end in fixed steps, yielding each value once and
 * then reporting no more.
 */
package util.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    public final int step;
    public final int end;
    public boolean hasNextFlag;
    public int nextValue;

    public IntProgressionIterator(int atStart, int end, int step) {
        this.step = step;
        this.end = end;
        boolean it = false;
        // A positive step needs start at or below end, any other step start at or above end; for
        // example (1, 7, 3) is not empty and yields 1, 4, 7.
        if (this.step > 0 ? atStart <= end : atStart >= end) {
            it = true;
        }

        this.hasNextFlag = it;
        // An empty progression parks nextValue on end, so the first nextInt lands in the end
        // branch and throws.
        this.nextValue = !this.hasNextFlag ? end : atStart;
    }

    @Override
    public boolean hasNext() {
        return this.hasNextFlag;
    }

    @Override
    public int nextInt() {
        int value = this.nextValue;
        // Iteration stops only when the value equals end, so end must be reachable from the start
        // in whole steps; no step is added after end, so an end of Integer.MAX_VALUE does not
        // overflow.
        if (value == this.end) {
            if (!this.hasNextFlag) {
                throw new NoSuchElementException();
            }

            this.hasNextFlag = false;
        } else {
            this.nextValue += this.step;
        }
        return value;
    }

}
