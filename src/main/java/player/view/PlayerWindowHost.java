/*
 * A presenter view contract for the window that shows playback. It takes decoded video and audio
 * packets, clears its packet and frame lists, reports wait time for a timestamp and remaining
 * frames, redraws the current or last frame, pauses, resumes and stops, captures JPEGs from live
 * or last frames, and applies fisheye rotation, movement and gyro matrices.
 */
package player.view;

import android.content.Context;

import com.sdk.common.datadefine.mediautils.bean.AVPack;
import com.sdk.mediacore.bean.CaptureBean;

import mvp.PresenterView;

public interface PlayerWindowHost extends PresenterView {
    int getOrientation();
    int getParentViewId();
    Context getViewContext();
    void resumePlayerWindow();
    void pausePlayerWindow();
    void playVideoData(AVPack playFrameVdecInfo, boolean isFirstFrame, int count);
    void playVideoAudioData(AVPack playFrameAdecInfo);
    void clearAVPacketAndFrameList();
    /**
     * Returns a boxed Integer, so a caller that unboxes a null result gets NullPointerException.
     */
    Integer getNeedWaitTime(long pts);
    int getSurplusFrameNum();
    void reDrawCurrentFrame();
    void performDrawLastFrame();
    void drawLastFrame();
    void stopPlayerWindow(boolean isBack, boolean isDestory);
    void onNewPlayerDao();

    void onPlayerViewDestroy();
    void captureJPEG(CaptureBean bean);
    void captureJPEGFromLastFrame(CaptureBean bean);

    void fishEyeGyroRotation(float[] gyroMatrix);
    void fishEyeRotate(int angleX, float angleY);
    void fishEyeMove(int type, float x, float y);
}
