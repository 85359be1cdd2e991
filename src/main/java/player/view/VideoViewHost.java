/*
 * A presenter view contract for a set of PlayerVideoView instances, offering their count, the
 * whole list, a lookup by view id, and the content ConstraintLayout.
 */
package player.view;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sdk.mediacore.video.view.PlayerVideoView;

import java.util.List;

import mvp.PresenterView;

public interface VideoViewHost extends PresenterView {
    int getVideoViewsSize();
    List<PlayerVideoView> getVideoViews();
    PlayerVideoView getVideoViews(int viewId);
    ConstraintLayout getContentConstraintLayout();
    /**
     * 通知播放流和回放流数据是否同步
     */
    void notifyPlaybackSyncState(int viewId, boolean isSyncEnable, String timeStamp);


}
