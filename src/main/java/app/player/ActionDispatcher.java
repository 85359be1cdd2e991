package app.player;

import androidx.media3.exoplayer.ExoPlaybackException;

import app.media.EventFlags;
import app.util.ListenerEvent;
import app.util.ListenerFlagsEvent;

import java.util.Objects;

/** @noinspection rawtypes*/
public final class ActionDispatcher implements ListenerEvent, ListenerFlagsEvent {

    /**
     * Action code chosen by the caller, except the snapshot constructor, which always sets 3.
     */
    public final int action;

    public ActionDispatcher(final int action) {
        this.action = action;
    }

    /**
     * snapshot and exoPlaybackException are not stored. Only the fixed action code survives.
     */
    public ActionDispatcher(final PeriodSnapshot snapshot, final ExoPlaybackException exoPlaybackException) {
        this.action = 3;
    }

    @Override
    public void invoke(final Object listener) {
        // No event kind calls back into the listener; it only has to be present.
        Objects.requireNonNull((PlaybackEvent) listener);
    }

    /**
     * No per-iteration work is needed for any action.
     */
    @Override
    public void onIterationFinished(final Object listener, final EventFlags flags) {
    }
}
