/*
 * Zooms one cloud player window to the given scale, narrowed to Float, after logging the request.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysCloudPlayerController
import logging2.AppLogger

/** 缩放播放窗口（云播放器）。 */
class CloudPlayerScale(
    private val playerIndex: Long,
    private val scale: Double
) : (WysCloudPlayerController) -> Unit {
    override fun invoke(it: WysCloudPlayerController) {
        val playerCtrl = it.playerCtrl
        val index = playerIndex.toInt()
        val playerScale = scale.toFloat()
        AppLogger.logDebug(playerCtrl.tag, "scalePlayer playerIndex = $index, scale = $playerScale")
        val playerId = playerCtrl.viewManager.getPlayerViewId(index)
        // A window with no view data is left alone, so an unknown index only produces the log
        // line.
        if (playerCtrl.viewDataMap[playerId] != null) {
            playerCtrl.viewManager.setZoomScale(playerScale, playerId)
        }
    }
}
