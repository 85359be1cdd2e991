/*
 * Reads one device player slot's zoom scale: the Long index is mapped to a view id, and the active
 * layout of the controller's view manager reports that id's scale.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysPlayerController
import logging2.AppLogger

/** 播放器缩放比例（设备播放器），无视图时返回 -1。 */
class DevicePlayerGetScale(
    private val playerIndex: Long
) : (WysPlayerController) -> Double {
    override fun invoke(it: WysPlayerController): Double {
        val controller = it.controller
        val index = playerIndex.toInt()
        AppLogger.logDebug(controller.logTag, "getPlayerScale playerIndex = $index")
        // The id is looked up even without a layout, and is then unused.
        val playerId = controller.viewManager.getPlayerViewId(index)
        val videoViewLayout = controller.viewManager.activeLayout
        // -1.0 means no layout; otherwise the Float scale is widened, so 1.5f becomes 1.5.
        return (if (videoViewLayout != null) videoViewLayout.getPlayerScale(playerId) else -1.0f).toDouble()
    }
}
