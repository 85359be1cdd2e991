/*
 * Value object recording a playback snapshot: start and buffered positions, a current and a
 * pending entry each made of a Timeline, an index and a DeviceResponseResult, and a duration and
 * byte count. All ten fields are final and set once in the constructor. equals and hashCode both
 * cover every field, so two snapshots built from the same values compare equal and can stand in
 * for each other as hash keys.
 */
package app.player;

import app.dispatch.DeviceResponseResult;
import app.media.Timeline;

import java.util.Arrays;

public final class PeriodSnapshot {
    public final long startPositionUs;
    public final Timeline currentFormat;
    public final int currentIndex;
    public final DeviceResponseResult currentStream;

    public final long bufferedPositionUs;

    public final Timeline pendingFormat;
    public final int pendingIndex;
    public final DeviceResponseResult pendingStream;

    public final long durationUs;
    public final long totalBytes;

    public PeriodSnapshot(
            long startPositionUs,
            Timeline currentFormat,
            int currentIndex,
            DeviceResponseResult currentStream,
            long bufferedPositionUs,
            Timeline pendingFormat,
            int pendingIndex,
            DeviceResponseResult pendingStream,
            long durationUs,
            long totalBytes) {
        this.startPositionUs = startPositionUs;
        this.currentFormat = currentFormat;
        this.currentIndex = currentIndex;
        this.currentStream = currentStream;
        this.bufferedPositionUs = bufferedPositionUs;
        this.pendingFormat = pendingFormat;
        this.pendingIndex = pendingIndex;
        this.pendingStream = pendingStream;
        this.durationUs = durationUs;
        this.totalBytes = totalBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes, and the class is final, so only another PeriodSnapshot can
        // match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final var that = (PeriodSnapshot) o;
        // The six primitive fields are compared with == first, so a mismatch there returns before
        // any of the four object fields goes through g_2.i.
        return this.startPositionUs == that.startPositionUs
                && this.currentIndex == that.currentIndex
                && this.bufferedPositionUs == that.bufferedPositionUs
                && this.pendingIndex == that.pendingIndex
                && this.durationUs == that.durationUs
                && this.totalBytes == that.totalBytes
                && com.google.common.base.g_2.i(this.currentFormat, that.currentFormat)
                && com.google.common.base.g_2.i(this.currentStream, that.currentStream)
                && com.google.common.base.g_2.i(this.pendingFormat, that.pendingFormat)
                && com.google.common.base.g_2.i(this.pendingStream, that.pendingStream);
    }

    @Override
    public int hashCode() {
        // Boxes the ten fields in constructor order; Arrays.hashCode gives a null element 0, so a
        // null Timeline or DeviceResponseResult hashes without error.
        return Arrays.hashCode(
                new Object[] {
                        this.startPositionUs,
                        this.currentFormat,
                        this.currentIndex,
                        this.currentStream,
                        this.bufferedPositionUs,
                        this.pendingFormat,
                        this.pendingIndex,
                        this.pendingStream,
                        this.durationUs,
                        this.totalBytes,
                });
    }
}
