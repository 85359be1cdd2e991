/*
 * Selects a device player's window: the Long index is narrowed to an Int and mapped to a view id,
 * and a Message is posted to the active layout's event hook.
 */
package com.example.wys_player

import android.os.Message
import com.example.wys_player.internal.WysPlayerController
import logging2.AppLogger

/** 设置选中的播放窗口（设备播放器）。 */
class DevicePlayerSelect(
    private val playerIndex: Long
) : (WysPlayerController) -> Unit {
    /**
     * toInt keeps only the low 32 bits, so an index outside Int range wraps around instead of
     * failing.
     */
    override fun invoke(it: WysPlayerController) {
        val controller = it.controller
        val index = playerIndex.toInt()
        AppLogger.logDebug(controller.logTag, "onVideoViewSelected setSelectedPlayerIndex playerIndex : $index")
        val viewManager = controller.viewManager
        val playerId = viewManager.getPlayerViewId(index)
        val videoViewLayout = viewManager.activeLayout
        // Without a layout the selection is dropped; arg2 carries the view id and obj is false.
        if (videoViewLayout != null) {
            // 以事件消息通知视图层选中该播放窗口
            val message = Message.obtain()
            message.what = 1048578
            message.arg1 = 1060865
            message.arg2 = playerId
            message.obj = false
            // The message goes straight to the layout's method rather than through a Handler, so
            // it is handled on the caller's thread.
            videoViewLayout.onInterceptEventMessage(message)
        }
    }
}
