/*
 * An abstract event handler declaring the settings side of a player: brightness per view id,
 * muting, the current index, a callback listener, current and previous player modes, size,
 * attaching and detaching an Android Context, and per-index frame index, length, timestamp and
 * speed queries. Its view is a VideoViewHost, reached by casting the held presenter view.
 */
package player.view;

import android.content.Context;

import com.sdk.mediacore.bean.PlayerMode;

import mvp.EventMessageHandler;
import mvp.PresenterView;
import player.control.PlayerCallback;

public abstract class PlayerSettings extends EventMessageHandler {

    public PlayerSettings(PresenterView presenterView) {
        super(presenterView);
    }

    public VideoViewHost getView() {
        // Throws ClassCastException unless the held view implements VideoViewHost.
        return (VideoViewHost) getMView();
    }

    public abstract float getBrightness(int viewId);

    public abstract void setMuted(boolean isMuted);

    public abstract void setIndex(int index);

    public abstract int getCurrentIndex();

    public abstract void setListener(PlayerCallback listener);

    public abstract PlayerMode getPlayerMode();

    public abstract PlayerMode getLastPlayerMode();

    public abstract void setSize(int width, int height);

    public abstract void setPlayerMode(PlayerMode playerMode);

    public abstract void attachContext(Context context);

    public abstract void detachContext(Context context);

    public abstract int getFrameIndex(int index);

    /**
     * Returns a boxed Long, as do getFrameTimestamp and getSpeed with Long and Float, so unboxing
     * a null result at a call site throws NullPointerException.
     */
    public abstract Long getFrameLength(int index);

    public abstract Long getFrameTimestamp(int index);

    public abstract Float getSpeed(int index);

    public abstract int setTimestamp(int rendererId, long timestamp);

}
