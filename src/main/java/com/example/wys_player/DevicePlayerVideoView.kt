/*
 * Returns the controller's player layout as the video view, or null when there is none.
 */
package com.example.wys_player

import android.view.View
import com.example.wys_player.internal.WysPlayerController

/** 取设备播放器的视频视图。 */
object DevicePlayerVideoView : (WysPlayerController) -> View? {
    override fun invoke(it: WysPlayerController): View? {
        return it.controller.viewManager.layout
    }
}
