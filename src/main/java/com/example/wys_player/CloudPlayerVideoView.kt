/*
 * Returns the cloud player's layout as its video view, or null when the view manager has no
 * layout.
 */
package com.example.wys_player

import android.view.View
import com.example.wys_player.internal.WysCloudPlayerController

/** 取云播放器的视频视图。 */
object CloudPlayerVideoView : (WysCloudPlayerController) -> View? {
    override fun invoke(it: WysCloudPlayerController): View? {
        return it.playerCtrl.viewManager.layout
    }
}
