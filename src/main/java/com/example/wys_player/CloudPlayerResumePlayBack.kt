/*
 * Resumes a paused cloud player window. It marks the view data playing and loading, raises the
 * success notices and points the view manager at the stream. It then tells the listener of the
 * status change and, if audio was open, restores the audio render mode.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysCloudPlayerController
import com.sdk.mediacore.bean.PlayerStatus
import logging2.AppLogger

/** 恢复回放（云播放器）。返回 0 成功，-1 未处于暂停，-2 无播放数据。 */
class CloudPlayerResumePlayBack(
    private val playerIndex: Long
) : (WysCloudPlayerController) -> Long {
    override fun invoke(it: WysCloudPlayerController): Long {
        val playerCtrl = it.playerCtrl
        val index = playerIndex.toInt()
        val playerId = playerCtrl.viewManager.getPlayerViewId(index)
        val playerViewData = playerCtrl.viewDataMap[playerId]

        return when {
            playerViewData == null -> -2L
            // Only a window that is paused and not playing resumes. For example, isPlaying false
            // with isPaused true goes on, while isPlaying false with isPaused false returns -1.
            playerViewData.isPlaying || !playerViewData.isPaused -> -1L
            else -> {
                if (playerViewData.isPaused) {
                    playerViewData.isAutoPause
                }
                playerViewData.isPlaying = true
                playerViewData.isPaused = false
                val status = PlayerStatus.LOADING
                playerViewData.playerStatus = status
                // startOpenTime is reset to now and the video, audio and talk notify flags are
                // raised, as on a fresh open.
                playerViewData.startOpenTime = System.currentTimeMillis()
                playerViewData.needNotifyVideoSuccess = true
                playerViewData.needNotifyAudioSuccess = true
                playerViewData.needNotifyTalkSuccess = true
                AppLogger.logDebug(playerCtrl.tag, "resumePausedPlayback playerIndex : " + index + ",onlyAutoPaused=false")
                playerCtrl.viewManager.setStreamIndex(playerId)
                val listener = playerCtrl.listener
                if (listener != null) {
                    val devId = playerViewData.devId
                    playerViewData.channelIndex
                    listener.onPlayerStatusChange(index, status, devId)
                }
                // Audio that was open before the pause is turned back on through the render mode,
                // and the listener gets a device notice.
                if (playerViewData.isAudioOpen) {
                    playerCtrl.viewManager.setRenderMode(playerId)
                    val audioListener = playerCtrl.listener
                    if (audioListener != null) {
                        val devId = playerViewData.devId
                        playerViewData.channelIndex
                        audioListener.onDeviceStatus(devId)
                    }
                }
                0L
            }
        }
    }
}
