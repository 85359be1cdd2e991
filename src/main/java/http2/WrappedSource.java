/*
 * Forwards to a delegate, with behavior set by kind and state cast to the type that kind needs.
 * Kind 0 caps each Q call by a shared ReadBudget and charges it. Kind 1 releases a Stream to its
 * pool on close. Any other kind only forwards.
 */
package http2;

import java.io.IOException;

import budget.ReadBudget;
import connection.Stream;

/**
 * Source that forwards to a delegate; kind 0 limits reads to a budget,
 * kind 1 releases a stream when closed.
 */
public final class WrappedSource implements okio.q_2 {
    public final okio.q_2 delegate;
    public final int kind;
    public final Object state;

    public WrappedSource(Object state, okio.q_2 delegate, int kind) {
        this.kind = kind;
        this.state = state;
        // State is not checked here; a state of the wrong type for kind fails with
        // ClassCastException only when Q or close runs.
        if (delegate == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = delegate;
    }

    @Override
    public long Q(okio.d_2 sink, long byteCount) {
        switch (kind) {
            case 0:
                ReadBudget budget = (ReadBudget) state;
                if (budget.remaining == 0) return -1L; // This source is exhausted.
                // Example: remaining 5 and byteCount 8 give toRead 5; if the delegate returns 3,
                // remaining drops to 2, and at 0 later calls return -1 without calling the
                // delegate.
                long toRead = Math.min(byteCount, budget.remaining);
                long read = delegate.Q(sink, toRead);
                if (read == -1L) return -1L; // The delegate is exhausted.
                budget.remaining -= read;
                return read;
            default:
                return delegate.Q(sink, byteCount);
        }
    }

    public final void closeDelegate() throws IOException {
        delegate.close();
    }

    @Override
    public final okio.s_2 b() {
        return delegate.b();
    }

    @Override
    public void close() throws IOException {
        switch (kind) {
            case 1:
                ((Stream) state).pool.release((Stream) state);
                closeDelegate();
                return;
            default:
                closeDelegate();
                return;
        }
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + "(" + delegate.toString() + ")";
    }
}
