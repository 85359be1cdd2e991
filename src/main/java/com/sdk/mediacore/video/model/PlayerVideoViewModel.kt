/*
 * Computes pinch spacing and builds Messages for a player view's clicks, drags, auto refresh,
 * bring-to-front and swap requests. Most share one what code, with arg1 naming the event and arg2
 * carrying the view id. Drag and swap messages wrap the touch data in an ExchangeEvent or a
 * DragBean.
 */
package com.sdk.mediacore.video.model

import android.os.Message
import android.view.MotionEvent

import com.sdk.mediacore.bean.DragBean
import com.sdk.mediacore.bean.ExchangeEvent

import player.view.TalkBase

class PlayerVideoViewModel : TalkBase() {

    /**
     * Returns the distance between pointers 0 and 1. If reading pointer 1 throws, its position
     * stays (0,0), so pointer 0 at (3,4) then gives 5.
     */
    fun spacing(event: MotionEvent): Float {
        var x = 0f
        var y = 0f
        try {
            x = event.getX(1)
            y = event.getY(1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val x1 = event.getX(0) - x
        val y1 = event.getY(0) - y
        return Math.sqrt((x1 * x1 + y1 * y1).toDouble()).toFloat()
    }

    fun getViewClickEventMessage(viewId: Int): Message {
        val msg = Message.obtain()
        msg.what = 1048578
        msg.arg1 = 1060865
        msg.arg2 = viewId
        return msg
    }

    fun getViewDoubleClickEventMessage(viewId: Int): Message {
        val msg = Message.obtain()
        msg.what = 1048578
        msg.arg1 = 1060866
        msg.arg2 = viewId
        return msg
    }

    fun getViewLongClickEventMessage(viewId: Int): Message {
        val msg = Message.obtain()
        msg.what = 1048578
        msg.arg1 = 1060867
        msg.arg2 = viewId
        return msg
    }

    fun getViewDragEndEventMessage(viewId: Int, event: MotionEvent, moveDistance: Int, sx: Int, sy: Int): Message {
        // Same ExchangeEvent payload as createExchangePlayerEventMessage; only arg1 differs.
        val msg = Message()
        msg.what = 1048578
        msg.arg1 = 1060870
        msg.arg2 = viewId
        msg.obj = ExchangeEvent(event, moveDistance, sx, sy)
        return msg
    }

    fun getViewDragEventMessage(viewId: Int, dragBean: DragBean): Message {
        val msg = Message.obtain()
        msg.what = 1048578
        msg.arg1 = 1060869
        msg.arg2 = viewId
        msg.obj = dragBean
        return msg
    }

    fun getAutoRefreshEventMessage(viewId: Int): Message {
        val msg = Message.obtain()
        msg.what = 1048578
        msg.arg1 = 1064967
        msg.arg2 = viewId
        return msg
    }

    fun getMakeViewToFrontEventMessage(viewId: Int): Message {
        // Uses a different what code, sets obj to 1, and is created with the constructor rather
        // than taken from the pool.
        val msg = Message()
        msg.what = 1048577
        msg.arg1 = 1056769
        msg.arg2 = viewId
        msg.obj = 1
        return msg
    }

    fun createExchangePlayerEventMessage(
        viewId: Int,
        event: MotionEvent,
        moveDistance: Int,
        sx: Int,
        sy: Int
    ): Message {
        val msg = Message()
        msg.what = 1048578
        msg.arg1 = 1056771
        msg.arg2 = viewId
        msg.obj = ExchangeEvent(event, moveDistance, sx, sy)
        return msg
    }
}
