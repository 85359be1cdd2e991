/*
 * Opens a cloud playback stream for one player view once the storage info arrives as a
 * three-argument callback: OSS info, an object-name list as JSON, and optional playback info. It
 * first moves the start of the requested range to the later of the requested start and the
 * playback info's time. Then, holding the playerCtrl lock, it resets that view's data, reports
 * status, creates and seeks an SDK play task, and files a CloudTask in taskMap. The block yields a
 * positive task id, 0 or -2, and this value goes to callback. Only a positive id also updates the
 * controller's current playback fields.
 */
package com.example.wys_player.internal

import com.sdk.cloud.playctrl.bean.CloudPlayerCtrlTaskType
import com.sdk.cloud.playctrl.bean.CloudTask
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.mediacore.bean.PlayerStatus
import app.errors.PlayerErrorMessages
import logging2.AppLogger
import timeinfo.PlayTimeInfo as PlaybackInfo
import time.DeviceTime
import time.DeviceTimeRange
import app.util.CommonUtils
import kotlin.jvm.internal.Lambda

/**
 * Holds the device, channel, time range, player index and stream type of one request. The Long
 * values are narrowed with toInt() before use, so values outside the Int range wrap.
 */
internal class WysCloudPlayerController_cloudPlayback_1(
    private val controller: WysCloudPlayerController,
    private val devId: String,
    private val channelIndex: Long,
    private val timeRange: DeviceTimeRange,
    private val playerIndex: Long,
    private val streamType: Long,
    private val callback: (Int) -> Unit,
) : Lambda<Unit>(3), (String, String, PlaybackInfo?) -> Unit {

    /**
     * ossInfo and objNameListJson go unchanged to PlayCreate and onto the CloudTask. playbackInfo
     * only affects the start second.
     */
    override fun invoke(
        ossInfo: String,
        objNameListJson: String,
        playbackInfo: PlaybackInfo?,
    ) {
        AppLogger.logInfo(
            controller.logTag,
            "start cloud playback devId =  " + devId + ",channelIndex = " + channelIndex + ", " + timeRange +
                ", objNameListJson:" + objNameListJson,
        )

        // 取较晚的时间作为起点。
        val firstBackupTime = playbackInfo?.time?.takeIf { playbackInfo != null }?.timeSecond ?: 0L
        // Example: a requested start of 1000 s and a playback info time of 1200 s give 1200. A
        // null playbackInfo gives 0, so the requested start stands.
        val adjustedStartTime = maxOf(firstBackupTime, timeRange.startTime.timeSecond)
        // Only the start second is replaced and the requested end is kept. This adjusted range is
        // used for the seek, the CloudTask and controller.playTimeRange.
        val updatedTimeRange = timeRange.withStartTime(timeRange.startTime.withTimeSecond(adjustedStartTime))

        val playerCtrl = controller.playerCtrl
        // The SDK and view calls below take Int, so the Long values are narrowed once here.
        val index = playerIndex.toInt()
        val channel = channelIndex.toInt()
        val stream = streamType.toInt()
        // Resets the view's player data and opens the cloud playback stream: task id, 0 on failure, -2 without a view.
        val result = synchronized(playerCtrl) {
            AppLogger.logDebug(
                playerCtrl.tag,
                "playBack playerIndex=" + index + ",devId=" + devId + " ,channelIndex=" + channel +
                    ",streamType=" + stream + ",deviceTimeRange=" + updatedTimeRange +
                    ",needCheckStatus=false,defaultOffline=false",
            )
            // viewDataMap, taskIdToPlayerIndex and notifyStatus are keyed by this view index.
            // closePlayback and the listener callbacks take the player index instead.
            val viewIndex = playerCtrl.viewManager.getPlayerViewId(index)
            if (playerCtrl.viewDataMap[viewIndex] == null) {
                -2
            } else {
                // The value is looked up again inside the same lock, and a null here gives 0
                // rather than -2.
                val data = playerCtrl.viewDataMap[viewIndex]
                if (data == null) {
                    0
                } else {
                    // The error code, speed and audio flag are read before closePlayback and
                    // written back afterwards, so the view keeps the values it held before the
                    // reopen.
                    val lastErrorCode = data.lastErrorCode
                    val playbackSpeed = data.playbackSpeed
                    val audioOpen = data.isAudioOpen
                    playerCtrl.closePlayback(index)
                    data.isPlaying = true
                    data.isPaused = false
                    data.isAutoPause = false
                    val status = PlayerStatus.LOADING
                    data.playerStatus = status
                    data.isAudioOpen = audioOpen
                    data.devId = devId
                    data.channelIndex = channel
                    data.isDefaultOffline = false
                    data.startOpenTime = System.currentTimeMillis()
                    data.needNotifyVideoSuccess = true
                    data.needNotifyAudioSuccess = true
                    data.needNotifyTalkSuccess = true
                    data.encodeType = 0
                    data.frameWidth = 0
                    data.frameHeight = 0
                    data.playbackSpeed = playbackSpeed
                    // A null code or 200 shows LOADING. Any other code shows ERROR with a message.
                    // The message is empty when there is no activity; otherwise it comes from
                    // noDataMessages, then messages, then the generic connect-error string.
                    if (lastErrorCode != null && lastErrorCode != DeviceErrorCode.ERRCODE_SUCCESS_200) {
                        val errorCode = lastErrorCode.code
                        val message = if (playerCtrl.activity == null) {
                            ""
                        } else {
                            PlayerErrorMessages.noDataMessages[errorCode]
                                ?: PlayerErrorMessages.messages[errorCode]
                                ?: CommonUtils.getLocalizedString("playerctrl_connect_error")
                        }
                        playerCtrl.viewManager.notifyStatus(viewIndex, PlayerStatus.ERROR, message)
                    } else {
                        playerCtrl.viewManager.notifyStatus(viewIndex, status, null)
                    }
                    data.lastErrorCode = lastErrorCode
                    // The listener is told LOADING even when the view was just shown ERROR.
                    val listener = playerCtrl.listener
                    if (listener != null) {
                        val currentDevId = data.devId
                        data.channelIndex
                        listener.onPlayerStatusChange(index, status, currentDevId)
                    }
                    // A fresh user parameter is drawn for each open. It goes to PlayCreate, to
                    // PlayDestroy if the seek fails, and into mCurrentPlayUserParam on success.
                    val userParam = playerCtrl.storageSdk!!.incrementAndGetUserParam()
                    val taskId = playerCtrl.storageSdk?.PlayCreate(objNameListJson, ossInfo, userParam, playerCtrl)
                    // Seconds from the adjusted start, truncated to Int, are the seek target.
                    val seekTime = updatedTimeRange.startTime.timeSecond.toInt()
                    AppLogger.logDebug(playerCtrl.tag, "createPlayBackStreamTask objNameListJson : " + objNameListJson)
                    AppLogger.logDebug(
                        playerCtrl.tag,
                        "createPlayBackStreamTask mTaskId : " + taskId + ", seekTime = " + seekTime +
                            " , startTime = " + updatedTimeRange.startTime + " , it.isPlaying = " + data.isPlaying +
                            " , it.isPaused = " + data.isPaused + ", it.isAudioOpen = " + data.isAudioOpen,
                    )
                    // Only a positive id counts as opened. A null id, which occurs when storageSdk
                    // is null, or any id ≤ 0 takes the failure branch.
                    if (taskId != null && taskId > 0) {
                        // The mapping is registered before the seek, which is why the seek-failure
                        // path must remove it.
                        playerCtrl.taskIdToPlayerIndex.put(taskId, viewIndex)
                        // If the seek fails, the task is destroyed, its entry is dropped and 0 is
                        // returned.
                        if (playerCtrl.storageSdk!!.CloudPlaySeek(taskId, seekTime, 0, false)) {
                            AppLogger.logDebug(playerCtrl.tag, "createPlayBackStreamTask PlaySeek :ok")
                        } else {
                            AppLogger.logDebug(playerCtrl.tag, "createPlayBackStreamTask PlaySeek : error")
                            playerCtrl.storageSdk!!.PlayDestroy(taskId, userParam)
                            playerCtrl.taskIdToPlayerIndex.remove(taskId)
                            data.taskId = 0
                            data.mCurrentPlayUserParam = 0L
                            return@synchronized 0
                        }
                        // The task id and user parameter are kept on the view only after the seek
                        // has succeeded.
                        data.taskId = taskId
                        data.mCurrentPlayUserParam = userParam
                        data.lastErrorCode = lastErrorCode
                        // Records the open request under its task id. mainStream is true only when
                        // the stream type is 0.
                        val task = CloudTask(CloudPlayerCtrlTaskType.OPEN_PLAYBACK_STREAM, devId, channel, stream)
                        task.timeRange = updatedTimeRange
                        task.videoSize.mainStream = task.streamType == 0
                        task.videoSize.streamType = task.streamType
                        task.objNameListJson = objNameListJson
                        task.ossInfo = ossInfo
                        playerCtrl.taskMap.put(taskId, task)
                        data.isPlaying = true
                        // Audio is switched back on for the view, and the listener gets
                        // onDeviceStatus, only if audio was open before the reopen.
                        if (data.isAudioOpen) {
                            playerCtrl.viewManager.setAudioEnabled(viewIndex, true)
                            val audioListener = playerCtrl.listener
                            if (audioListener != null) {
                                val currentDevId = data.devId
                                data.channelIndex
                                audioListener.onDeviceStatus(currentDevId)
                            }
                        }
                        taskId
                    } else {
                        // On failure the view's task fields are cleared. The view index and a
                        // CloudTask are still stored under key 0, so a later failed open
                        // overwrites them.
                        data.taskId = 0
                        data.mCurrentPlayUserParam = 0L
                        data.lastErrorCode = lastErrorCode
                        playerCtrl.taskIdToPlayerIndex.put(0, viewIndex)
                        AppLogger.logDebug(playerCtrl.tag, "createPlayBackStreamTask error")
                        val task = CloudTask(CloudPlayerCtrlTaskType.OPEN_PLAYBACK_STREAM, devId, channel, stream)
                        task.timeRange = updatedTimeRange
                        task.videoSize.mainStream = task.streamType == 0
                        task.videoSize.streamType = task.streamType
                        task.objNameListJson = objNameListJson
                        task.ossInfo = ossInfo
                        playerCtrl.taskMap.put(0, task)
                        0
                    }
                }
            }
        }
        // A failed open (0) and the missing-view case (-2) stop here. Only an opened task updates
        // the state below.
        if (result <= 0) {
            AppLogger.logError(
                controller.logTag,
                "cloud playback error = $result,devId =  $devId,channelIndex = $channelIndex",
            )
            // On this path callback receives 0 or -2.
            callback(result)
            return Unit
        }

        // Stores the value returned by the block, the task id, not the view index.
        controller.currentViewIndex = result
        controller.playTimeRange = updatedTimeRange
        controller.currentDevId = devId
        // Clearing channelMap and raising playerCtrlStart and firstFrameShow start the new
        // session. The task-error callbacks later rewrite playerCtrlStart.
        controller.channelMap.clear()
        controller.playerCtrlStart = true
        controller.firstFrameShow = true
        // The positive task id is passed on to the caller.
        callback(result)
        return Unit
    }
}
