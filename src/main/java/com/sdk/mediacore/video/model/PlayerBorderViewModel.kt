package com.sdk.mediacore.video.model

import android.graphics.Color
import android.graphics.Paint
import android.os.Message
import player.view.OverlayBase

/**
 * Paints of a tile's border and rule lines, and the message that reports the tile as selected.
 */
class PlayerBorderViewModel : OverlayBase() {
    /** Rule lines and areas; LinePresenter sets the colour of each line before it is drawn. */
    val areaPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }

    /** Border of a tile that is not selected. */
    val normalLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = Color.DKGRAY
    }

    /** Border of the selected tile. */
    val selectLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = Color.rgb(30, 144, 255)
    }

    fun getVideoViewSelectedEventMessage(viewId: Int): Message {
        val msg = Message.obtain()
        msg.what = 1048578
        msg.arg1 = 1064961
        msg.arg2 = viewId
        return msg
    }
}
