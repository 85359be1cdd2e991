/*
 * Pauses playback in one cloud player slot and reports a Long status code. The Long index is
 * narrowed to Int and mapped to a view id. The entry for that id in playerCtrl.viewDataMap, which
 * the resume and audio commands also read, picks the branch. Both success branches notify
 * playerCtrl.listener with PAUSE and then rewrite the same view data flags, so a second pause call
 * on that slot returns -1.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysCloudPlayerController
import com.sdk.mediacore.bean.PlayerStatus
import logging2.AppLogger

/** 暂停回放（云播放器）。返回 0 成功，-1 未在播放，-2 无播放数据。 */
class CloudPlayerPausePlayback(
    private val playerIndex: Long) : (WysCloudPlayerController) -> Long {
    override fun invoke(it: WysCloudPlayerController): Long {
        val playerCtrl = it.playerCtrl
        val index = playerIndex.toInt()
        val playerId = playerCtrl.viewManager.getPlayerViewId(index)
        val playerViewData = playerCtrl.viewDataMap[playerId]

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
                AppLogger.logInfo(playerCtrl.tag, "pausePlayback playerIndex : " + index + ",isAutoPause=false")
                playerCtrl.viewManager.setAudioEnabled(playerCtrl.viewManager.getPlayerViewId(index), true)
                // The listener is called before the flags below are written, so during
                // onPlayerStatusChange the view data still shows isPlaying true; with no listener
                // the state changes anyway.
                val listener = playerCtrl.listener
                if (listener != null) {
                    val devId = playerViewData.devId
                    playerViewData.channelIndex
                    listener.onPlayerStatusChange(index, PlayerStatus.PAUSE, devId)
                }
                // Both branches end with isPlaying false and isPaused true, which is the state
                // resume requires.
                playerViewData.isPlaying = false
                AppLogger.logInfo(playerCtrl.tag, "isPlaying  = false")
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
                playerCtrl.closePlaybackAudio(index)
                AppLogger.logInfo(playerCtrl.tag, "pausePlayback playerIndex : $index,isAutoPause=false")
                playerCtrl.viewManager.setAudioEnabled(playerCtrl.viewManager.getPlayerViewId(index), true)
                val listener = playerCtrl.listener
                if (listener != null) {
                    val devId = playerViewData.devId
                    playerViewData.channelIndex
                    listener.onPlayerStatusChange(index, PlayerStatus.PAUSE, devId)
                }
                playerViewData.isPlaying = false
                AppLogger.logInfo(playerCtrl.tag, "isPlaying  = false")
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
