/*
 * Pushes a status and an error message to the view of the cloud player window at the given index.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysCloudPlayerController
import com.sdk.mediacore.bean.PlayerStatus

/** 设置播放器状态（云播放器）。 */
class CloudPlayerSetStatus(
    private val playerIndex: Long,
    private val status: PlayerStatus,
    private val errMsg: String?
) : (WysCloudPlayerController) -> Unit {
    override fun invoke(it: WysCloudPlayerController) {
        val playerCtrl = it.playerCtrl
        val index = playerIndex.toInt()
        // A null message is passed on as an empty string, so the view manager always gets text
        // here.
        val errorMessage = errMsg ?: ""
        val playerId = playerCtrl.viewManager.getPlayerViewId(index)
        playerCtrl.viewManager.notifyStatus(playerId, status, errorMessage)
    }
}
