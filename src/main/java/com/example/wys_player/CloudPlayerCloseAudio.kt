/*
 * Closes the playback audio of the cloud player window at the given index, narrowed to Int, and
 * returns the controller's reply.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysCloudPlayerController

/** 关闭回放音频（云播放器）。 */
class CloudPlayerCloseAudio(
    private val playerIndex: Long
) : (WysCloudPlayerController) -> Any? {
    override fun invoke(it: WysCloudPlayerController): Any? {
        val playerCtrl = it.playerCtrl
        return playerCtrl.closePlaybackAudio(playerIndex.toInt())
    }
}
