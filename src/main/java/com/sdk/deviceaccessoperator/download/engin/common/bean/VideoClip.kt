/*
 * Timed video clip with an event type, a colour and an optional cover image.
 */
package com.sdk.deviceaccessoperator.download.engin.common.bean

/**
 * 视频剪辑
 */
data class VideoClip(
    /**
     * 开始时间戳
     */
    var startTime: Long,

    /**
     * 结束时间戳
     */
    var endTime: Long,

    /**
     * 事件类型
     */
    var eventType: Int,
    /**
     * 背景颜色
     */
    var clipColor: Int,
    /**
     * 封面图
     */
    var coverImage: String = ""
){
    /**
     * Replaces the generated toString to leave out coverImage, while the generated equals and
     * hashCode still include it.
     */
    override fun toString(): String {
        return "VideoClip(startTime=$startTime, endTime=$endTime, eventType=$eventType, clipColor=$clipColor)"
    }

}
