/*
 * Reports only the first Flutter UI display per listener instance, because the flag is never
 * reset: it runs the optional callback, then notifies PerformanceMonitor, once.
 */
package com.beldevo.superlive2.utils

import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener
import callbacks.Callback

/**
 * FlutterUI渲染监听器
 */
class CustomFlutterUiDisplayListener : FlutterUiDisplayListener {
    var onFlutterUiFirstFrameRendered: Callback? = null
    private var isFirstFrame = true
    override fun onFlutterUiDisplayed() {
        if (isFirstFrame) {
            isFirstFrame = false
            onFlutterUiFirstFrameRendered?.invoke()
            PerformanceMonitor.onFlutterUiFirstFrameRendered()
        }
    }

    override fun onFlutterUiNoLongerDisplayed() {}
}
