/*
 * Tears down one device player. It closes its playback, or its talk and live streams, then
 * detaches the activity, listener and disconnect observer. Finally it releases the view, stops the
 * scheduler, drops the session and logs both timings.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysPlayerController
import com.sdk.mediacore.bean.PlayerType
import logging2.AppLogger
import unnamed.TextUtils2

/** 销毁播放器（设备播放器）。 */
class DevicePlayerDestroy(
    private val plugin: WysPlayerPlugin,
    private val playerId: Long,
    private val costTimeStart: Long
) : (WysPlayerController) -> Unit {
    override fun invoke(it: WysPlayerController) {
        val controller = it.controller
        val startTime = System.currentTimeMillis()
        try {
            // Only playback and live players have streams to close here; other player types go
            // straight on to the shared cleanup.
            when (controller.playerType) {
                PlayerType.PLAYBACK -> controller.closeAllPlayback()
                PlayerType.LIVE -> {
                    controller.closeAllTalk()
                    controller.closeAllLiveStream()
                }
                else -> {}
            }
            controller.activity = null
            controller.eventListener = null
            controller.deviceAccessManager?.unRegisterDevDisconnectObserver(controller)
            controller.viewManager.release()
            if (controller.scheduler?.isShutdown == false) {
                controller.scheduler?.shutdownNow()
            }
            controller.scheduler = null
        } finally {
            val quitCost = System.currentTimeMillis() - startTime
            AppLogger.logInfo("logCostTime", "${TextUtils2.concatLongAndString(quitCost, "quit costtime = ")}")
        }
        plugin.playerSessions.remove(playerId)
        val cost = System.currentTimeMillis() - costTimeStart
        AppLogger.logInfo("[WysPlayer][Plugin]", "destroyPlayer, cost:$cost, playerId:$playerId")
    }
}
