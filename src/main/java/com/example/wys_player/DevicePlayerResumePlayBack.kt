/*
 * Resumes one paused tile by looking up its data by view id, marking it playing and loading,
 * re-arming its success notifications, reselecting its stream and telling the listener.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysPlayerController
import com.sdk.mediacore.bean.PlayerStatus
import logging2.AppLogger

/** 恢复回放（设备播放器）。返回 0 成功，-1 未处于暂停，-2 无播放数据。 */
class DevicePlayerResumePlayBack(
    private val playerIndex: Long
) : (WysPlayerController) -> Long {
    override fun invoke(it: WysPlayerController): Long {
        val controller = it.controller
        val index = playerIndex.toInt()
        val playerId = controller.viewManager.getPlayerViewId(index)
        val playerViewData = controller.playerDataMap[playerId]

        // The checks run in order. Missing data gives -2. A tile that is playing, or that is not
        // paused, gives -1. Only a tile that is paused and not playing reaches the resume branch:
        // for example isPlaying=false and isPaused=true returns 0.
        return when {
            playerViewData == null -> -2L
            playerViewData.isPlaying || !playerViewData.isPaused -> -1L
            else -> {
                if (playerViewData.isPaused) {
                    playerViewData.isAutoPause
                }
                playerViewData.isPlaying = true
                playerViewData.isPaused = false
                val status = PlayerStatus.LOADING
                playerViewData.playerStatus = status
                // The open time is reset to now, so it is measured from this resume.
                playerViewData.startOpenTime = System.currentTimeMillis()
                // All three flags are set again, so video, audio and talk success can each be
                // reported after the resume.
                playerViewData.needNotifyVideoSuccess = true
                playerViewData.needNotifyAudioSuccess = true
                playerViewData.needNotifyTalkSuccess = true
                AppLogger.logDebug(controller.logTag, "resumePausedPlayback playerIndex : " + index + ",onlyAutoPaused=false")
                controller.viewManager.setStreamIndex(playerId)
                val listener = controller.eventListener
                if (listener != null) {
                    val devId = playerViewData.devId
                    playerViewData.channelIndex
                    listener.onPlayerStatus(index, status, devId)
                }
                // Only a tile with audio open has its render mode set and the listener told of a
                // device change.
                if (playerViewData.isAudioOpen) {
                    controller.viewManager.setRenderMode(playerId)
                    val audioListener = controller.eventListener
                    if (audioListener != null) {
                        val devId = playerViewData.devId
                        playerViewData.channelIndex
                        audioListener.onDeviceChanged(devId)
                    }
                }
                0L
            }
        }
    }
}
