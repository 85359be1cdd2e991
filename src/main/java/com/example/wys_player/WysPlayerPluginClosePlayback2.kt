package com.example.wys_player

import com.example.wys_player.internal.CloudPlayerController

/** 关闭回放（云播放器）。 */
class WysPlayerPluginClosePlayback2(
    private val playerIndex: Long
) : (CloudPlayerController) -> Long {
    override fun invoke(it: CloudPlayerController): Long {
        val playerCtrl = it.playerCtrl
        // The controller's Int result is widened to Long and returned unchanged.
        val ret = playerCtrl.closePlayback(playerIndex.toInt())
        return ret.toLong()
    }
}
