/*
 * Holds the mutable state of one player view: play, pause, audio, talk and cruise flags, device
 * and channel identity, task ids, frame size, speed, status and last error. Callers read and write
 * the public vars directly, and no method here checks or links them; toString renders every field
 * except mCurrentPlayUserParam.
 */
package com.sdk.cloud.playctrl.bean

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.mediacore.bean.PlayerStatus
import com.sdk.mediacore.bean.RenderModel

/**
 * Constructor values default to false flags, the normal render model, and -1 for the channel and
 * task ids.
 */
class PlayerViewData(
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
    var mCurrentPlayUserParam: Long = 0
) {

    /**
     * Frame size and encode type stay 0 until a caller sets them.
     */
    var frameWidth = 0
    var frameHeight = 0
    var encodeType: Int = 0
    /**
     * Speed factor, with 1.0f as the default.
     */
    var playbackSpeed: Float = 1.0f
    var lastRenderedFrameTimeStamp: Long = 0

    /**
     * A new instance starts in STOP.
     */
    var playerStatus = PlayerStatus.STOP

    var isAutoPause = false
    var isDefaultOffline = false

    var startOpenTime = 0L

    /**
     * The three notify flags start true, and nothing in this class resets them.
     */
    var needNotifyVideoSuccess = true
    var needNotifyAudioSuccess = true
    var needNotifyTalkSuccess = true

    /**
     * Null until a caller assigns an error code.
     */
    var lastErrorCode: DeviceErrorCode? = null
    override fun toString(): String {
        return "PlayerViewData(isPlaying=$isPlaying" +
                ", isPaused=$isPaused" +
                ", isAudioOpen=$isAudioOpen" +
                ", isTalkOpen=$isTalkOpen" +
                ", autoCruise=$autoCruise" +
                ", renderModel=$renderModel" +
                ", devId='$devId'" +
                ", channelIndex=$channelIndex" +
                ", taskId=$taskId" +
                ", talkTaskId=$talkTaskId" +
                ", playerStatus=$playerStatus" +
                ", isAutoPause=$isAutoPause" +
                ", isDefaultOffline=$isDefaultOffline" +
                ", startOpenTime=$startOpenTime" +
                ", needNotifyVideoSuccess=$needNotifyVideoSuccess" +
                ", needNotifyAudioSuccess=$needNotifyAudioSuccess" +
                ", needNotifyTalkSuccess=$needNotifyTalkSuccess" +
                ", lastErrorCode=$lastErrorCode" +
                ", frameWidth=$frameWidth" +
                ", frameHeight=$frameHeight" +
                ", encodeType=$encodeType" +
                ", playbackSpeed=$playbackSpeed" +
                ", lastRenderedFrameTimeStamp=$lastRenderedFrameTimeStamp" +
                ")"
    }
}
