/*
 * An abstract event handler listing the playback operations a concrete player must supply: view
 * sizing, volume, flipping, raw media data input, audio on and off, render mode, capture,
 * recording, frame and position seeking, pause and start, status and type queries, duration, a
 * playback range, and stop and release. Subclasses reach their window through getView, which
 * treats the held presenter view as a PlayerWindowHost.
 */
package player.view;

import com.sdk.mediacore.bean.CaptureBean;
import com.sdk.mediacore.bean.PlayerStatus;
import com.sdk.mediacore.bean.PlayerType;
import com.sdk.mediacore.bean.RenderMode;

import mvp.EventMessageHandler;
import mvp.PresenterView;

public abstract class PlayerControl extends EventMessageHandler {

    public PlayerControl(PresenterView presenterView) {
        super(presenterView);
    }

    public PlayerWindowHost getView() {
        // Throws ClassCastException when the held view is not a PlayerWindowHost, so every
        // subclass needs a view that implements that interface before calling getView.
        return (PlayerWindowHost) getMView();
    }

    public abstract void setViewSize(int times, int width, int height, boolean setBackground);

    public abstract void setVolume(int volume);

    public abstract void setFlip(boolean bg, int type, int wX, int hY);

    public abstract void writeData(int mediaType, byte[] data);

    public abstract void enableAudio();

    public abstract void disableAudio();

    public abstract void setRenderMode(RenderMode mode);

    public abstract void capture(CaptureBean bean);

    public abstract void startRecording();

    public abstract void stopRecording();

    public abstract int seekToFrame(long frame);

    public abstract int getProgressAt(int progress);

    public abstract void seekTo(long pos);

    public abstract void pause();

    public abstract void start2();

    public abstract PlayerStatus getPlayerStatus2();

    public abstract PlayerType getPlayerType();

    public abstract int getDuration();

    public abstract boolean isPlaying();

    public abstract void setPlaybackRange(long start, long end);

    public abstract void release();

    public abstract void stop();
}
