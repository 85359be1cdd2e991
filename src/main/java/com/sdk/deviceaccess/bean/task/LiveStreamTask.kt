/*
 * Task record for a live stream, created with isOnceTask false, holding the stream type, a byAudio
 * value and an optional ChangeLiveStreamInfo.
 */
package com.sdk.deviceaccess.bean.task

import livestream.ChangeLiveStreamInfo

/**
 * 开启直播的实体类
 */
class LiveStreamTask : BaseTask(false) {
    var streamType = 0
    var byAudio = 0
    var changeLiveStreamInfo: ChangeLiveStreamInfo? = null
    /**
     * Wraps BaseTask's string so that a log line shows the shared fields and the live-stream
     * fields together.
     */
    override fun toString(): String {
        return "LiveStreamTask(${super.toString()} streamType=$streamType, byAudio=$byAudio, changeLiveStreamInfo=$changeLiveStreamInfo)"
    }
}
