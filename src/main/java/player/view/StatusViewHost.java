/*
 * A presenter view contract covering the status overlay of one player view. It shows and hides
 * loading progress, error messages, add, state, refresh, pause, audio, talk and recording
 * indicators, switches several icons between big and middle sizes, toggles a background colour,
 * and sets icon, margin and text sizes. It also reports its parent view id and root View, and
 * shows a bottom-left label.
 */
package player.view;

import android.view.View;

import mvp.PresenterView;

public interface StatusViewHost extends PresenterView {
    void updateLoadingState(boolean finish);
    void updateLoadingRadius(int progress);
    void showProgressView();
    void hiddenProgressView();
    void showErrMsgView();
    void hiddenErrMsgView();
    void showErrMsgView(String msg, boolean isLive);
    void hiddenAddView();
    void showAddView();
    void hiddenStateView();
    void showStateView();
    void hiddenRefreshView();
    void showRefreshView();
    void hiddenPauseIcon();
    void showPauseIcon();
    void setRefreshImage2Big();
    void setRefreshImage2Middle();
    void setPauseImage2Big();
    void setPauseImage2Middle();
    void setAddImage2Big();
    void setAddImage2Middle();
    void showAudioOpeningIcon();
    void hiddenAudioOpeningIcon();
    void showTalkOpeningIcon();
    void hiddenTalkOpeningIcon();
    void showRecordingIcon();
    void hiddenRecordingIcon();
    void refreshRecorderTime(long time);
    void showOrHiddenCloudView(boolean isSupport);
    void transBgColor();
    void noTransBgColor();

    void setRecorderViewTextVisable(boolean isShow);
    void setTipsViewTextVisable(boolean isShow);

    /**
     * Takes a resource id and returns an int, the form the size setters below accept.
     */
    int getDimensionPixelOffset(int resId);

    void setIconSize(int size);

    void setMarginSize(int size);

    void setTipsViewTextSize(int size);

    void setLeftBottomLabelTextSize(int size);

    int getParentViewId();

    View getStateRootView();
    /**
     * 通知播放流和回放流数据是否同步
     */
    void notifyPlaybackSyncState(boolean isSyncEnable, String timeStamp);

    void hiddenSelf();

    void showSelf();

    void showLeftBottomLabel(String labels);
}
