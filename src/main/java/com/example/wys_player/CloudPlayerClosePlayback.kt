/*
 * Closes playback at the given index on the cloud player's controller and returns the controller's
 * result as a Long.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysCloudPlayerController

/** 关闭回放（云播放器）。 */
class CloudPlayerClosePlayback(
    private val playerIndex: Long
) : (WysCloudPlayerController) -> Long {
    override fun invoke(it: WysCloudPlayerController): Long {
        val playerCtrl = it.playerCtrl
        val ret = playerCtrl.closePlayback(playerIndex.toInt())
        return ret.toLong()
    }
}
