/*
 * Turns playback sync on or off on the view manager's active layout; with no active layout the
 * call does nothing.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysCloudPlayerController

/** 设置回放同步开关（云播放器）。 */
class CloudPlayerSetPlaybackSyncEnable(
    private val playbackSyncEnable: Boolean
) : (WysCloudPlayerController) -> Unit {
    override fun invoke(it: WysCloudPlayerController) {
        val playerCtrl = it.playerCtrl
        playerCtrl.viewManager.activeLayout?.setPlaybackSyncEnable(playbackSyncEnable)
    }
}
