/*
 * Hides or shows refresh on one tile: the index is mapped to a view id, the request is logged, and
 * the view manager applies it to that view id.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysPlayerController
import com.beldevo.superlive2.sartuptask.StartupUtils
import logging2.AppLogger

/** 设置刷新隐藏（设备播放器）。 */
class DevicePlayerSetRefreshHidden(
    private val playerIndex: Long,
    private val isHidden: Boolean
) : (WysPlayerController) -> Unit {
    override fun invoke(it: WysPlayerController) {
        val controller = it.controller
        val index = playerIndex.toInt()
        val playerId = controller.viewManager.getPlayerViewId(index)
        val message = StartupUtils.buildMixedString("setRefreshHidden playerIndex = ", index, " playerId = ",
            " isHidden = ", playerId).append(isHidden).toString()
        AppLogger.logDebug(controller.logTag, message)
        // Unlike scaling, there is no player-data check here; the view manager receives whatever
        // view id the index maps to.
        controller.viewManager.setRefreshHidden(playerId, isHidden)
    }
}
