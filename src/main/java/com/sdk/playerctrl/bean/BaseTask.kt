/*
 * Holds the state of one player-control request. The task type and target device channel come from
 * the constructor, while the recording window, video size and stream-change info are set
 * afterwards. All fields are public vars, so any holder may change a task after building it.
 */
package com.sdk.playerctrl.bean

import com.sdk.common.datadefine.mediautils.bean.VideoSize
import livestream.ChangeLiveStreamInfo
import time.DeviceTimeRange

class BaseTask(
    var taskType: PlayerCtrlTaskType,
    var devId: String,
    var channelIndex: Int,
    var streamType: Int = 0,
    var byAudio: Int = 0
) {
    // 录像类型
    var recordType = 0
    // 开始时间
    var startTime = 0
    // 结束时间
    var endTime = 0

    var videoSize =VideoSize()

    // 最后修改的码流
    var lastChangeLiveStreamInfo: ChangeLiveStreamInfo? = null
    /**
     * This is a second stream-change slot next to lastChangeLiveStreamInfo, and both stay null
     * until assigned.
     */
    var waitChangeLiveStreamInfo:ChangeLiveStreamInfo? = null

    var sourceTimeRange:DeviceTimeRange ?=null


    override fun toString(): String {
        return "ChannelInfo(taskType=$taskType, devId='$devId', channelIndex=$channelIndex, streamType=$streamType," +
                " byAudio=$byAudio," +
                " recordType=$recordType," +
                " startTime=$startTime," +
                " endTime=$endTime," +
                " videoSize=$videoSize," +
                " lastChangeLiveStreamInfo=$lastChangeLiveStreamInfo,"+
                "waitChangeLiveStreamInfo=$waitChangeLiveStreamInfo)"
    }

}
