package com.example.wys_player

import com.example.wys_player.internal.CloudPlayerController

/** 关闭回放音频（云播放器）。 */
class WysPlayerPluginCloseAudio2(
    private val playerIndex: Long
) : (CloudPlayerController) -> Any? {
    override fun invoke(it: CloudPlayerController): Any? {
        val playerCtrl = it.playerCtrl
        // There is no live branch here, so playback audio is always closed.
        return playerCtrl.closePlaybackAudio(playerIndex.toInt())
    }
}
