/*
 * Tears down one cloud player by stopping its reconnect job, playback, listeners, view, scheduler
 * and coroutine scope. It logs the teardown time, removes the session from the plugin and logs the
 * total time since costTimeStart.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysCloudPlayerController
import kotlinx.coroutines.cancel
import logging2.AppLogger
import unnamed.TextUtils2

/** 销毁播放器（云播放器）。 */
class CloudPlayerDestroy(
    private val plugin: WysPlayerPlugin,
    private val playerId: Long,
    private val costTimeStart: Long
) : (WysCloudPlayerController) -> Unit {
    override fun invoke(it: WysCloudPlayerController) {
        val playerCtrl = it.playerCtrl
        val startTime = System.currentTimeMillis()
        try {
            playerCtrl.reconnectJob?.cancel()
            playerCtrl.closeAllPlayback()
            playerCtrl.activity = null
            playerCtrl.listener = null
            playerCtrl.viewManager.release()
            // shutdownNow is called only on a scheduler that is still running; a null scheduler is
            // skipped.
            if (playerCtrl.scheduler?.isShutdown == false) {
                playerCtrl.scheduler?.shutdownNow()
            }
            playerCtrl.scheduler = null
            playerCtrl.scope.cancel()
        } finally {
            val quitCost = System.currentTimeMillis() - startTime
            AppLogger.logInfo("logCostTime", "${TextUtils2.concatLongAndString(quitCost, "quit costtime = ")}")
        }
        plugin.cloudPlayerSessions.remove(playerId)
        val cost = System.currentTimeMillis() - costTimeStart
        AppLogger.logInfo("[WysPlayer][Plugin]", "destroyCloudPlayer, cost:$cost, playerId:$playerId")
    }
}
