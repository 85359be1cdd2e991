package com.example.wys_player

import com.example.wys_player.internal.CloudPlayerController

/** 设置回放同步开关（云播放器）。 */
class WysPlayerPluginSetPlaybackSyncEnable2(
    private val playbackSyncEnable: Boolean
) : (CloudPlayerController) -> Unit {
    override fun invoke(it: CloudPlayerController) {
        val playerCtrl = it.playerCtrl
        // Does nothing without a layout, and the setting is not kept for later.
        playerCtrl.viewManager.videoViewLayout?.setPlaybackSyncEnable(playbackSyncEnable)
    }
}
