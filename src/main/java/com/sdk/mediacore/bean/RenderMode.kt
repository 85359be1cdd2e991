package com.sdk.mediacore.bean

/**
 *
 * @des 渲染模式
 */
enum class RenderMode {
    //正常渲染
    RENDER_MODE_NORMAL,
    //高帧率渲染
    RENDER_MODE_HIGH
}
