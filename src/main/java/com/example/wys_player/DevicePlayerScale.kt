/*
 * Zooms one tile: the index is narrowed to Int and the scale to Float, the request is logged, and
 * the zoom is applied only when the tile's view id has player data.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysPlayerController
import logging2.AppLogger

/** 缩放播放窗口（设备播放器）。 */
class DevicePlayerScale(
    private val playerIndex: Long,
    private val scale: Double
) : (WysPlayerController) -> Unit {
    override fun invoke(it: WysPlayerController) {
        val controller = it.controller
        val index = playerIndex.toInt()
        val playerScale = scale.toFloat()
        AppLogger.logDebug(controller.logTag, "scalePlayer playerIndex = $index, scale = $playerScale")
        val playerId = controller.viewManager.getPlayerViewId(index)
        // Without data the call only logs; for example, scale 1.5 on an empty tile changes
        // nothing.
        if (controller.playerDataMap[playerId] != null) {
            controller.viewManager.setZoomScale(playerScale, playerId)
        }
    }
}
