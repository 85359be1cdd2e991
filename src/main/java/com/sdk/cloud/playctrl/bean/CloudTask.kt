/*
 * Holds one cloud playback or stream control request: the task type, the device and channel,
 * stream and audio settings, and the JSON target list and token strings. All fields are mutable,
 * and toString prints the filter fields but not objNameListJson or ossInfo.
 */
package com.sdk.cloud.playctrl.bean

import com.sdk.common.datadefine.mediautils.bean.VideoSize
import livestream.ChangeLiveStreamInfo
import time.DeviceTimeRange

/**
 * 云端 任务
 */
class CloudTask(
    var taskType: CloudPlayerCtrlTaskType,//任务类型
    var devId: String,//通道id（过滤条件）
    var channelIndex: Int,//通道号（过滤条件）
    var streamType: Int = 0,//流类型（过滤条件）
    var byAudio: Int = 0,//是否打开音频（过滤条件）
    var objNameListJson:String = "",//播放或者下载的目标
    var ossInfo:String = "",//播放加密token信息

    ) {
    var lastChangeLiveStreamInfo: ChangeLiveStreamInfo? = null//上一次分辨率更改信息（过滤条件）
    var timeRange: DeviceTimeRange = DeviceTimeRange()
    var videoSize: VideoSize = VideoSize()

    override fun toString(): String {
        return "ChannelInfo(taskType=$taskType, devId='$devId', channelIndex=$channelIndex, " +
                "streamType=$streamType, byAudio=$byAudio, " +
                "timeRange=$timeRange, videoSize=$videoSize," +
                " lastChangeLiveStreamInfo=$lastChangeLiveStreamInfo)"
    }
}
