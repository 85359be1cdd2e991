/*
 * Marks one cloud player slot as selected by sending the active layout an event Message built from
 * the slot's view id.
 */
package com.example.wys_player

import android.os.Message
import com.example.wys_player.internal.WysCloudPlayerController
import logging2.AppLogger

/** 设置选中的播放窗口（云播放器）。 */
class CloudPlayerSelect(
    private val playerIndex: Long
) : (WysCloudPlayerController) -> Unit {
    override fun invoke(it: WysCloudPlayerController) {
        val playerCtrl = it.playerCtrl
        val index = playerIndex.toInt()
        AppLogger.logDebug(playerCtrl.tag, "onVideoViewSelected setSelectedPlayerIndex playerIndex : $index")
        val viewManager = playerCtrl.viewManager
        val playerId = viewManager.getPlayerViewId(index)
        val videoViewLayout = viewManager.activeLayout
        // Without a layout the selection is dropped; arg2 carries the view id and obj is false.
        if (videoViewLayout != null) {
            // 以事件消息通知视图层选中该播放窗口
            val message = Message.obtain()
            // what and arg1 are fixed codes passed on as they are; onInterceptEventMessage decides
            // what they mean.
            message.what = 1048578
            message.arg1 = 1060865
            message.arg2 = playerId
            message.obj = false
            // The message goes straight to the layout by a direct call, not through a Handler.
            videoViewLayout.onInterceptEventMessage(message)
        }
    }
}
