/*
 * Pushes a status and an error message to one tile's view through the view manager, keyed by the
 * view id of the tile index.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysPlayerController
import com.sdk.mediacore.bean.PlayerStatus

/** 设置播放器状态（设备播放器）。 */
class DevicePlayerSetStatus(
    private val playerIndex: Long,
    private val status: PlayerStatus,
    private val errMsg: String?
) : (WysPlayerController) -> Unit {
    override fun invoke(it: WysPlayerController) {
        val controller = it.controller
        val index = playerIndex.toInt()
        // A null message is sent as an empty string, so the view manager never receives null.
        val errorMessage = errMsg ?: ""
        val playerId = controller.viewManager.getPlayerViewId(index)
        controller.viewManager.notifyStatus(playerId, status, errorMessage)
    }
}
