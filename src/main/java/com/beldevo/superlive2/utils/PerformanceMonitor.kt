/*
 * Measures the time from the start of a Flutter page transition to its first rendered frame.
 * onStartTransition stores one current transition, replacing any earlier one.
 * onFlutterUiFirstFrameRendered, called by CustomFlutterUiDisplayListener, logs the time elapsed
 * since that start. The stored transition is never cleared, so each later first-frame event is
 * measured against the latest start.
 */
package com.beldevo.superlive2.utils

import logging2.AppLogger

/**
 * 性能监控工具类
 */
object PerformanceMonitor {
    private var currentPageTransitionInfo: PageTransitionInfo? = null

    /**
     * 记录页面转场开始
     * @param pageName 需要转场的页面名字（Flutter路由的url）
     * @param type 转场类型（push或pop）
     */
    fun onStartTransition(pageName: String?, type: Int) {
        // A null name leaves the previous transition in place.
        if(pageName == null){
            return
        }
        val pageTransitionInfo = PageTransitionInfo(pageName, type, System.currentTimeMillis())
        currentPageTransitionInfo = pageTransitionInfo
        // Type 0 is logged as Push and any other value as Pop.
        AppLogger.logInfo(
            "[FlutterBoost][WysPlayer]",
            "onStartTransition, type:${if (pageTransitionInfo.type == 0) "Push" else "Pop"}, pageName:${pageTransitionInfo.pageName}"
        )
    }

    /**
     * FlutterUI第一帧渲染记录
     */
    fun onFlutterUiFirstFrameRendered() {
        val pageTransitionInfo = currentPageTransitionInfo
        if (pageTransitionInfo !== null) {
            // Example: a start at 1000 ms and a render at 1350 ms give a cost of 350.
            val cost = System.currentTimeMillis() - pageTransitionInfo.startTimestamp
            AppLogger.logInfo(
                "[FlutterBoost][WysPlayer]",
                "onFlutterUiFirstFrameRendered, type:${if (pageTransitionInfo.type == 0) "Push" else "Pop"}, pageName:${pageTransitionInfo.pageName}, cost:$cost"
            )
        }
    }

    /**
     * Activity的onCreate回调
     * @param pageName 页面名字
     */
    fun onActivityCreate(pageName: String?) {
        AppLogger.logInfo("[FlutterBoost][WysPlayer]", "onActivityCreate, pageName:$pageName")
    }
}
