package com.sdk.mediacore.bean

import android.view.MotionEvent

/**
 * 传递给OpenGL层的数据
 * MotionEvent
 * 移动距离
 * 缩放的scaleX
 * 缩放的ScaleY
 */
class ExchangeEvent(var event: MotionEvent, var moveDistance: Int, var sx: Int, var sy: Int)
