package com.zalvolio.wys_platform_view.callback

/**
 * 页面销毁 释放内存
 */
interface WysPlatformViewCallback {

    /**
     * 销毁页面
     */
    fun onDispose(viewId: Int)

}
