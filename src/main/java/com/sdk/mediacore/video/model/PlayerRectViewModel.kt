package com.sdk.mediacore.video.model

import android.graphics.Color
import android.graphics.Paint
import player.view.ProgressBase

/**
 * Paint of the target boxes drawn over the video.
 */
class PlayerRectViewModel : ProgressBase() {
    val targetPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
        color = Color.GREEN
    }
}
