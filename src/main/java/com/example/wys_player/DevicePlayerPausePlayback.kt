/*
 * Pauses playback in one device player slot and reports a Long status code. The Long index is
 * narrowed to Int and mapped to a view id. The entry for that id in controller.playerDataMap,
 * which the resume and audio commands also read, picks the branch. Both success branches notify
 * controller.eventListener with PAUSE and then rewrite the same view data flags, so a second pause
 * call on that slot returns -1.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysPlayerController
import com.sdk.mediacore.bean.PlayerStatus
import logging2.AppLogger

/** 暂停回放（设备播放器）。返回 0 成功，-1 未在播放，-2 无播放数据。 */
class DevicePlayerPausePlayback(
    private val playerIndex: Long) : (WysPlayerController) -> Long {

    override fun invoke(it: WysPlayerController): Long {
        val controller = it.controller
        val index = playerIndex.toInt()
        val playerId = controller.viewManager.getPlayerViewId(index)
        val playerViewData = controller.playerDataMap[playerId]

        // Order matters: missing data gives -2, not playing gives -1, and both remaining branches
        // pause.
        return when {
            playerViewData == null -> -2L
            // Example: after one successful pause, isPlaying is false, so calling pause again
            // lands here and returns -1 even though isPaused is true.
            !playerViewData.isPlaying -> -1L
            // This already-paused branch keeps audio and zeroes startOpenTime; the else branch
            // closes playback audio and clears isAutoPause.
            playerViewData.isPlaying && playerViewData.isPaused -> {
                AppLogger.logInfo(controller.logTag, "pausePlayback playerIndex : " + index + ",isAutoPause=false")
                controller.viewManager.setAudioEnabled(controller.viewManager.getPlayerViewId(index), true)
                // The listener is called before the flags below are written, so during
                // onPlayerStatus the view data still shows isPlaying true; with no listener the
                // state changes anyway.
                val listener = controller.eventListener
                if (listener != null) {
                    val devId = playerViewData.devId
                    playerViewData.channelIndex
                    listener.onPlayerStatus(index, PlayerStatus.PAUSE, devId)
                }
                // Both branches end with isPlaying false and isPaused true, which is the state
                // resume requires.
                playerViewData.isPlaying = false
                AppLogger.logInfo(controller.logTag, "pausePlayback isPlaying  = false")
                playerViewData.playerStatus = PlayerStatus.PAUSE
                playerViewData.isPaused = true
                playerViewData.startOpenTime = 0L
                // All three success notices are re-armed on pause.
                playerViewData.needNotifyVideoSuccess = true
                playerViewData.needNotifyAudioSuccess = true
                playerViewData.needNotifyTalkSuccess = true
                0L
            }
            else -> {
                // Audio is closed before the listener is told, so the listener hears PAUSE only
                // after the audio close has already run.
                controller.closePlaybackAudio(index)
                AppLogger.logInfo(controller.logTag, "pausePlayback playerIndex : $index,isAutoPause=false")
                controller.viewManager.setAudioEnabled(controller.viewManager.getPlayerViewId(index), true)
                val listener = controller.eventListener
                if (listener != null) {
                    val devId = playerViewData.devId
                    playerViewData.channelIndex
                    listener.onPlayerStatus(index, PlayerStatus.PAUSE, devId)
                }
                playerViewData.isPlaying = false
                AppLogger.logInfo(controller.logTag, "pausePlayback isPlaying  = false")
                playerViewData.playerStatus = PlayerStatus.PAUSE
                playerViewData.isPaused = true
                playerViewData.isAutoPause = false
                playerViewData.needNotifyVideoSuccess = true
                playerViewData.needNotifyAudioSuccess = true
                playerViewData.needNotifyTalkSuccess = true
                // The result of closePlaybackAudio is not checked; whenever this branch completes
                // it returns 0.
                0L
            }
        }
    }
}
