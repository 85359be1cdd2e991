/*
 * Opens playback audio for one cloud player window and returns a status code. It returns -2 when
 * the index has no view data, -1 when the window is not playing, is paused or already has audio
 * open, and 0 otherwise.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysCloudPlayerController
import logging2.AppLogger

/** 打开回放音频（云播放器）。 */
class CloudPlayerOpenAudio(
    private val playerIndex: Long
) : (WysCloudPlayerController) -> Int {
    override fun invoke(it: WysCloudPlayerController): Int {
        val playerCtrl = it.playerCtrl
        val index = playerIndex.toInt()
        AppLogger.logDebug(playerCtrl.tag, "openPlaybackAudio playerIndex = $index")
        val playerId = playerCtrl.viewManager.getPlayerViewId(index)
        val playerViewData = playerCtrl.viewDataMap[playerId]
        if (playerViewData == null) {
            return -2
        }
        if (!playerViewData.isPlaying || playerViewData.isPaused || playerViewData.isAudioOpen) {
            return -1
        }
        // The flag is set before the render mode changes and before the listener hears of the
        // device, so a second call returns -1.
        playerViewData.isAudioOpen = true
        playerCtrl.viewManager.setRenderMode(playerId)
        val listener = playerCtrl.listener
        if (listener != null) {
            val devId = playerViewData.devId
            playerViewData.channelIndex
            listener.onDeviceStatus(devId)
        }
        return 0
    }
}
