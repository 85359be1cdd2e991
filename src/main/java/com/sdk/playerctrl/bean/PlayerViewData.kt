/*
 * Holds the mutable state of one player view: playback, pause, audio, talk and recording flags,
 * device and channel ids, task ids, frame size, speed and the last error. Nothing here changes on
 * its own; callers read and set the fields directly. otherRecorderStopAction is one reader: it
 * checks isRecord for each view.
 */
package com.sdk.playerctrl.bean

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.mediacore.bean.PlayerStatus
import com.sdk.mediacore.bean.RenderModel

/**
 * Ids and task ids default to -1 and devId to an empty string. recDevId and recChannelIndex keep
 * the device and channel that were active when recording began, so they can differ from devId and
 * channelIndex.
 */
class PlayerViewData constructor(
    var isPlaying: Boolean = false,
    var isPaused: Boolean = false,
    var isAudioOpen: Boolean = false,
    var isTalkOpen: Boolean = false,
    var autoCruise: Boolean = false,
    var renderModel: RenderModel = RenderModel.ID_NORMAL,
    var devId: String = "",
    var channelIndex: Int = -1,
    var taskId: Int = -1,
    var talkTaskId: Int = -1,
    //开启录制状态
    var isRecord: Boolean = false,
    //开启录制时对应的设备id
    var recDevId: String = "",
    //开启录制时对应的设备通道idx
    var recChannelIndex: Int = -1
) {
    var playerStatus: PlayerStatus = PlayerStatus.STOP

    var isAutoPause = false
    var isDefaultOffline = false
    var startOpenTime = 0L
    var needNotifyVideoSuccess = true
    var needNotifyAudioSuccess = true
    var needNotifyTalkSuccess = true
    var refreshNotifyTalkSuccess = false//断流重新定义提示标志
    var lastDevId: String = ""
    var talkStreamEncodeTYpe: Int = 1

    var lastErrorCode: DeviceErrorCode? = null

    //播放画面的宽
    var frameWidth: Int = 0
    //播放画面的高
    var frameHeight: Int = 0
    var encodeType: Int = 0

    var playbackSpeed = 1.0f

    //最后一帧帧时间戳
    var lastRenderedFrameTimeStamp: Long = 0

    /**
     * The default level carries a weight of 0f.
     */
    var resourceWeight = ResourceWeight.ResourceWeight_DEFAULT

    /**
     * Leaves out the recording fields, lastDevId, talkStreamEncodeTYpe, refreshNotifyTalkSuccess
     * and resourceWeight, so log output does not show them.
     */
    override fun toString(): String {
        return "PlayerViewData(isPlaying=$isPlaying, isPaused=$isPaused, isAudioOpen=$isAudioOpen, isTalkOpen=$isTalkOpen, autoCruise=$autoCruise, renderModel=$renderModel, devId='$devId', channelIndex=$channelIndex, taskId=$taskId, talkTaskId=$talkTaskId, playerStatus=$playerStatus, isAutoPause=$isAutoPause, isDefaultOffline=$isDefaultOffline, startOpenTime=$startOpenTime, needNotifyVideoSuccess=$needNotifyVideoSuccess, needNotifyAudioSuccess=$needNotifyAudioSuccess, needNotifyTalkSuccess=$needNotifyTalkSuccess, lastErrorCode=$lastErrorCode, frameWidth=$frameWidth, frameHeight=$frameHeight, encodeType=$encodeType, playbackSpeed=$playbackSpeed, lastRenderedFrameTimeStamp=$lastRenderedFrameTimeStamp)"
    }


}
