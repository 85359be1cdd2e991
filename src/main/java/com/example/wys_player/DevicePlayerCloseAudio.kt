/*
 * Closes audio for the window at the given index and returns the controller's result. It calls
 * closePlaybackAudio when isPlayback is set and closeAudio otherwise.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysPlayerController

/** 关闭音频（设备播放器）。 */
class DevicePlayerCloseAudio(
    private val playerIndex: Long,
    private val isPlayback: Boolean
) : (WysPlayerController) -> Any? {
    override fun invoke(it: WysPlayerController): Any? {
        val controller = it.controller
        return when {
            isPlayback -> controller.closePlaybackAudio(playerIndex.toInt())
            else -> controller.closeAudio(playerIndex.toInt())
        }
    }
}
