/*
 * Reads one cloud player slot's zoom scale: the Long index is mapped to a view id, and the active
 * layout reports that id's scale.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysCloudPlayerController
import logging2.AppLogger

/** 播放器缩放比例（云播放器），无视图时返回 -1。 */
class CloudPlayerGetScale(
    private val playerIndex: Long
) : (WysCloudPlayerController) -> Double {
    override fun invoke(it: WysCloudPlayerController): Double {
        val playerCtrl = it.playerCtrl
        val index = playerIndex.toInt()
        AppLogger.logDebug(playerCtrl.tag, "getPlayerScale playerIndex = $index")
        // The id is looked up even when no layout exists, and in that case it goes unused.
        val playerId = playerCtrl.viewManager.getPlayerViewId(index)
        val videoViewLayout = playerCtrl.viewManager.activeLayout
        // -1.0 means no layout; otherwise the Float scale is widened, so 1.5f becomes 1.5.
        return (if (videoViewLayout != null) videoViewLayout.getPlayerScale(playerId) else -1.0f).toDouble()
    }
}
