/*
 * Maps the window index to its player view id and sets that view's refresh-hidden flag, without
 * checking for view data first.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysCloudPlayerController

/** 设置刷新隐藏（云播放器）。 */
class CloudPlayerSetRefreshHidden(
    private val playerIndex: Long,
    private val isHidden: Boolean
) : (WysCloudPlayerController) -> Unit {
    override fun invoke(it: WysCloudPlayerController) {
        val playerCtrl = it.playerCtrl
        val playerId = playerCtrl.viewManager.getPlayerViewId(playerIndex.toInt())
        playerCtrl.viewManager.setRefreshHidden(playerId, isHidden)
    }
}
