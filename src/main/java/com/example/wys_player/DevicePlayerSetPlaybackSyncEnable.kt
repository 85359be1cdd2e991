/*
 * Sets the playback sync switch on the active layout; when there is no active layout, the call
 * does nothing.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysPlayerController

/** 设置回放同步开关（设备播放器）。 */
class DevicePlayerSetPlaybackSyncEnable(
    private val playbackSyncEnable: Boolean
) : (WysPlayerController) -> Unit {
    override fun invoke(it: WysPlayerController) {
        val controller = it.controller
        controller.viewManager.activeLayout?.setPlaybackSyncEnable(playbackSyncEnable)
    }
}
