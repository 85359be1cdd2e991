package com.example.wys_player

import android.view.View
import com.example.wys_player.internal.CloudPlayerController

/** 取云播放器的视频视图。 */
object WysPlayerPluginOnPlatformViewCreatedPlayerVideoView2 : (CloudPlayerController) -> View? {
    override fun invoke(it: CloudPlayerController): View? {
        // Returns null when the view manager has no layout.
        return it.playerCtrl.viewManager.layout
    }
}
