/*
 * Connects a cloud-storage playback controller from the device SDK to a Flutter plugin. It builds
 * the SDK player for one activity, starts cloud playback through a business handler, and relays
 * status, error and recording events back to Dart. Construction comes first: it opens the view
 * manager, installs a fresh single-thread scheduler and fixes the view manager in playback mode.
 * URL refreshes, section requests and task errors are only passed on to cloudBizHandler, so they
 * do nothing until that handler is set. Status and error events are posted to the main looper, and
 * finished recordings are stored in the album before Dart hears of them.
 */
package com.example.wys_player.internal

import album.AlbumHolder
import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.sdk.cloud.playctrl.bean.PlayerViewData
import com.sdk.cloud.playctrl.ctrl.CloudPlayerController as CloudPlayerCtrl
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.devicemanager.bean.ChannelInfo
import com.sdk.common.datadefine.mediautils.bean.VideoSize
import com.sdk.mediacore.bean.CaptureBean
import com.sdk.mediacore.bean.PlayerMode
import com.sdk.mediacore.bean.PlayerStatus
import com.sdk.mediacore.bean.PlayerType
import com.sdk.mediacore.bean.RenderModel
import com.sdk.deviceaccessoperator.deviceCloud.business.inf.WysAbsCloudBusinessHandler
import com.beldevo.albumsdk.data.AlbumItem
import com.beldevo.albumsdk.data.BasicInfo
import devicemanager.DeviceManagerHolder
import logging2.AppLogger
import callbacks.ResultCallback
import time.DeviceTimeRange
import timeinfo.PlayTimeInfo
import unnamed.RecordFile
import unnamed.WysPlayerFlutterApi
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue

/**
 * Holds one cloud player. When activity is null, no views, listener or scheduler are set up, but
 * the playback mode and audio stop at the end of init still run.
 */
class WysCloudPlayerController(
    val activity: Activity?,
    val startTime: Long,
    playType: Long,
    val flutterApi: WysPlayerFlutterApi?
) {

    companion object {
        /**
         * Starts cloud playback for one channel and answers through callback. Here -1 means
         * failure, caused either by a missing business handler or by a failed connection.
         */
        fun cloudPlayback(
            controller: WysCloudPlayerController,
            playbackChannelIndex: Long,
            devId: String,
            recordId: Long,
            timeRange: DeviceTimeRange,
            callback: ResultCallback
        ) {
            val bizHandler = controller.cloudBizHandler
            if (bizHandler == null) {
                AppLogger.logError(controller.logTag, "start cloud playback error: cloudBizHandler is null")
                // Answers at once without touching the player.
                callback.invoke(-1)
            } else {
                // The handler hands over the storage info, the object-name list and the first
                // section's time; the stream is then opened on the player's view. A day with no
                // record ends the view with NO_DATA_603 and answers -1.
                bizHandler.startPlay(
                    { ossInfo, objNameListJson, playInfo ->
                        WysCloudPlayerController_cloudPlayback_1(
                            controller, devId, recordId, timeRange, playbackChannelIndex, 0L
                        ) { code -> callback.invoke(code) }
                            .invoke(ossInfo as String, objNameListJson as String, playInfo as PlayTimeInfo?)
                    },
                    {
                        WysCloudPlayerController_cloudPlayback_2(
                            controller, playbackChannelIndex, devId, recordId
                        ) { code -> callback.invoke(code) }.invoke()
                    },
                    { connected ->
                        if (!connected) {
                            // Only a failed connection answers here; on success the answer comes
                            // from one of the two callbacks above.
                            AppLogger.logError(controller.logTag, "start cloud playback error: not connected")
                            callback.invoke(-1)
                        }
                    }
                )
            }
        }
    }

    val logTag = "WysCloudPlayerPlugin"
    val playerCtrl = CloudPlayerCtrl()
    val channelMap = HashMap<Any, Any>()
    var currentViewIndex = -1
    var cloudBizHandler: WysAbsCloudBusinessHandler? = null
    var playTimeRange: DeviceTimeRange = DeviceTimeRange()
    private val playerCtrlBack = ConcurrentHashMap<Any, Any>()
    val eventQueue = LinkedBlockingQueue<(CaptureBean?) -> Unit>()
    /**
     * Starts empty; checkPlayEnd reads it when it reports a stream end.
     */
    var currentDevId: String = ""
    /**
     * These two keep null, false and true apart, but checkPlayEnd treats null the same as false.
     */
    var playerCtrlStart: Boolean? = null
    var firstFrameShow: Boolean? = null

    init {
        // Everything in this branch needs an activity.
        if (activity != null) {
            playerCtrl.activity = activity
            playerCtrl.listener = this
            val viewManager = playerCtrl.viewManager
            // A return of 0 means the open succeeded. Only then does each view get default data,
            // with all flags false, RenderModel.ID_NORMAL and indices of -1, keyed by its view id.
            if (viewManager.open(activity, playerCtrl, 16) == 0) {
                for (i in 0 until PlayerMode.SIXTEEN.type) {
                    playerCtrl.viewDataMap[viewManager.getPlayerViewId(i)] =
                        PlayerViewData(false, false, false, false, false, RenderModel.ID_NORMAL, "", -1, -1)
                }
            }
            // Replace any running executor with a fresh single-thread scheduler
            val executor = playerCtrl.scheduler
            if (executor != null && !executor.isShutdown) {
                // shutdownNow interrupts running tasks and drops queued ones before the new
                // executor is installed.
                playerCtrl.scheduler!!.shutdownNow()
            }
            playerCtrl.scheduler = null
            playerCtrl.scheduler = Executors.newSingleThreadScheduledExecutor()
        }

        // The type is computed, but the view manager is always switched to playback
        val playType = if (playType.toInt() == 0) PlayerType.LIVE else PlayerType.PLAYBACK
        playerCtrl.viewManager.setPlayerType(PlayerType.PLAYBACK)
        playerCtrl.viewManager.stopAudio()
    }

    /**
     * Reports a stream end only if playback never started and no frame was shown. For example,
     * playerCtrlStart = null with firstFrameShow = false triggers it, while either flag being true
     * skips it. The SDK view is failed first, and then the same code is posted to Dart.
     */
    fun checkPlayEnd(playerViewIdx: Int, chlIndex: Int) {
        if (playerCtrlStart != true && firstFrameShow != true) {
            AppLogger.logInfo(logTag, "checkPlayEnd: STREAM_END")
            val code = DeviceErrorCode.ERRCODE_STREAM_END_601
            playerCtrl.errorPlayback(playerViewIdx, code)
            onPlayerCtrlError(playerViewIdx, currentDevId, chlIndex, code)
        }
    }

    fun onDeviceStatus(devId: String) {
        // No action is needed for this event
    }

    fun onVideoFrameSizeChanged(playerViewIdx: Int, devId: String, chlIndex: Int, videoSize: VideoSize) {
        // No action is needed either: Dart reads the size through getVideoSize.
    }

    fun onCloudRefreshDownloadUrl(playerViewIdx: Int, devId: String, fileInfo: String?) {
        // A null fileInfo is sent as an empty string; with no business handler the request is
        // dropped.
        cloudBizHandler?.refreshDownloadUrl(playerViewIdx, fileInfo ?: "",
            WysCloudPlayerController_onCloudRefreshDownloadUrl_1(this),
            WysCloudPlayerController_onCloudRefreshDownloadUrl_2(this, playerViewIdx)
        )
    }

    fun onCloudRequestMoreSection(
        playerViewIdx: Int,
        dwDataType: Int,
        devId: String,
        sectionInfo: String?,
        bNextSection: Boolean
    ) {
        // The same pattern: null section info becomes an empty string, and nothing happens before
        // cloudBizHandler is set.
        cloudBizHandler?.requestMoreSection(sectionInfo ?: "", dwDataType, bNextSection,
            WysCloudPlayerController_onCloudRequestMoreSection_1(this),
            WysCloudPlayerController_onCloudRequestMoreSection_2(this, playerViewIdx)
        )
    }

    fun onCloudTaskError(
        devId: String,
        dwPlayTaskId: Int,
        playerCtrlViewIdx: Int,
        dwTaskId: Int,
        dwErrCode: Int,
        dwKeyTime: Long,
        data: ByteArray?,
        dwDataType: Int
    ) {
        // The log is written even when no handler exists to act on the error.
        AppLogger.logDebug(logTag, "onCloudPlayError: dwTaskId:$dwTaskId, dwErrCode:$dwErrCode")
        cloudBizHandler?.handleTaskErr(dwTaskId, dwErrCode, dwKeyTime, data, dwDataType,
            WysCloudPlayerController_onCloudTaskError_1(this, dwTaskId),
            WysCloudPlayerController_onCloudTaskError_2(this, playerCtrlViewIdx, dwPlayTaskId, dwTaskId),
            WysCloudPlayerController_onCloudTaskError_3(this, dwErrCode, playerCtrlViewIdx, devId, dwPlayTaskId)
        )
    }

    fun onPlayerStatusChange(playerViewId: Int, playerStatus: PlayerStatus, devId: String) {
        // Posting to the main looper keeps the Flutter calls on the main thread, which platform
        // channels require, whatever thread the SDK reports from.
        Handler(Looper.getMainLooper()).post(PlayerEventRunnable(this, playerViewId, playerStatus, 1))
    }

    fun onPlayerCtrlError(playerViewIdx: Int, devId: String, chlIndex: Int, errorCode: DeviceErrorCode) {
        AppLogger.logInfo(logTag, "onPlayerCtrlError $devId $chlIndex $errorCode")
        Handler(Looper.getMainLooper()).post(PlayerEventRunnable(errorCode, this, playerViewIdx))
    }

    /**
     * Saves a finished part recording to the album and then tells Dart. The device and channel
     * lookups only supply labels, so a missing device or channel leaves those labels empty.
     */
    fun onStopPartRecorder(
        playerViewIdx: Int,
        devId: String,
        chlIndex: Int,
        fileName: String,
        filePath: String,
        bmp: Bitmap?,
        beginTime: Long,
        endTime: Long,
        fileSize: Long
    ) {
        var channelInfo: ChannelInfo? = null
        val deviceInfo = DeviceManagerHolder.instance.findDeviceById(devId)
        if (deviceInfo != null) {
            val chlList = deviceInfo.channelList
            if (chlList != null) {
                // The first channel with a matching index wins.
                for (chlInFo in chlList) {
                    if (chlInFo.chlIndex == chlIndex) {
                        channelInfo = chlInFo
                        break
                    }
                }
            }
        }

        // Without a bitmap nothing is saved and Dart is never told.
        if (bmp != null) {
            AlbumHolder.getInstance().addRecordVideo(bmp, filePath, BasicInfo(
                deviceInfo?.sn ?: "",
                deviceInfo?.name ?: "",
                chlIndex,
                channelInfo?.chlName ?: "",
                devId
            ), "", "", 0, 0L, 0L) { item ->
                val albumItem = item as AlbumItem?
                Handler(Looper.getMainLooper()).post {
                    // The album callback may deliver null, which gives an empty id and empty
                    // paths; the result is posted back to the main thread before Dart is called.
                    val recordFile = RecordFile(
                        albumItem?.albumItemId ?: "",
                        albumItem?.videoInfo?.localPath ?: "",
                        fileName,
                        albumItem?.pictureInfo?.localPath ?: "",
                        beginTime,
                        endTime,
                        fileSize
                    )
                    // startTime fills the first argument, the slot where the task classes send
                    // playerId.
                    flutterApi?.onStopPartRecorder(startTime, playerViewIdx.toLong(), devId, chlIndex.toLong(), recordFile) { _ -> }
                }
            }
        }
    }

    /**
     * Same flow as onStopPartRecorder for a full recording, ending in onStopRecorder.
     */
    fun onStopRecorder(
        playerViewIdx: Int,
        devId: String,
        chlIndex: Int,
        fileName: String,
        filePath: String,
        bmp: Bitmap?,
        beginTime: Long,
        endTime: Long,
        fileSize: Long
    ) {
        var channelInfo: ChannelInfo? = null
        val deviceInfo = DeviceManagerHolder.instance.findDeviceById(devId)
        if (deviceInfo != null) {
            val chlList = deviceInfo.channelList
            if (chlList != null) {
                for (chlInFo in chlList) {
                    if (chlInFo.chlIndex == chlIndex) {
                        channelInfo = chlInFo
                        break
                    }
                }
            }
        }

        if (bmp != null) {
            AlbumHolder.getInstance().addRecordVideo(bmp, filePath, BasicInfo(
                deviceInfo?.sn ?: "",
                deviceInfo?.name ?: "",
                chlIndex,
                channelInfo?.chlName ?: "",
                devId
            ), "", "", 0, 0L, 0L) { item ->
                val albumItem = item as AlbumItem?
                Handler(Looper.getMainLooper()).post {
                    val recordFile = RecordFile(
                        albumItem?.albumItemId ?: "",
                        albumItem?.videoInfo?.localPath ?: "",
                        fileName,
                        albumItem?.pictureInfo?.localPath ?: "",
                        beginTime,
                        endTime,
                        fileSize
                    )
                    flutterApi?.onStopRecorder(startTime, playerViewIdx.toLong(), devId, chlIndex.toLong(), recordFile) { _ -> }
                }
            }
        }
    }
}
