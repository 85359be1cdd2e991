/*
 * Opens audio for one device player window. For playback it checks the view data itself; otherwise
 * it defers to the controller's openAudio.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysPlayerController
import logging2.AppLogger

/** 打开音频（设备播放器）。 */
class DevicePlayerOpenAudio(
    private val playerIndex: Long,
    private val isPlayback: Boolean
) : (WysPlayerController) -> Int {
    override fun invoke(it: WysPlayerController): Int {
        val controller = it.controller
        return if (isPlayback) {
            val index = playerIndex.toInt()
            AppLogger.logDebug(controller.logTag, "openPlaybackAudio playerIndex = $index")
            val playerId = controller.viewManager.getPlayerViewId(index)
            val playerViewData = controller.playerDataMap[playerId]
            // Playback returns -2 for no view data, -1 when the window is not playing, is paused
            // or already has audio open, and 0 once audio is opened. For example, a paused window
            // gives -1.
            if (playerViewData == null) {
                -2
            } else if (!playerViewData.isPlaying || playerViewData.isPaused || playerViewData.isAudioOpen) {
                -1
            } else {
                // Setting the flag first makes a repeat call return -1 before the render mode is
                // touched again.
                playerViewData.isAudioOpen = true
                controller.viewManager.setRenderMode(playerId)
                val listener = controller.eventListener
                if (listener != null) {
                    val devId = playerViewData.devId
                    playerViewData.channelIndex
                    listener.onDeviceChanged(devId)
                }
                0
            }
        } else {
            controller.openAudio(playerIndex.toInt())
        }
    }
}
