/*
 * Connects cloud storage tasks to a multi-view player. The SDK callbacks (data, errors, section
 * and URL requests) look up the view id for a task id in taskIdToPlayerIndex. That view's
 * PlayerViewData in viewDataMap holds its playback state, and parsed packets go to viewManager.
 * Player callbacks go the other way: they turn view ids into player indices with
 * convertToPlayerIndex and post runnables for the listener on the main looper. The close, error
 * and speed methods take a player index, turn it into a view id through
 * viewManager.getPlayerViewId, destroy the SDK task if there is one and reset that view's state.
 * Nothing reaches the controller above until listener is set.
 */
package com.sdk.cloud.playctrl.ctrl

import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import app.util.TagAndTextUtils
import android.view.MotionEvent
import app.errors.PlayerErrorMessages
import app.media.AVPackParser
import app.util.CommonUtils
import com.example.wys_player.internal.WysCloudPlayerController
import com.example.wys_player.internal.FirstFrameRunnable
import com.example.wys_player.internal.PlayRefreshTask
import com.example.wys_player.internal.PlayerEventRunnable
import com.example.wys_player.internal.RecorderStartTask
import com.example.wys_player.internal.VideoExchangeRunnable
import com.example.wys_player.internal.ViewSelectTask
import com.example.wys_player.internal.capture.VideoCapture
import com.sdk.cloud.playctrl.bean.CloudPlayerCtrlTaskType
import com.sdk.cloud.playctrl.bean.CloudTask
import com.sdk.cloud.playctrl.bean.PlayerViewData
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.mediacore.bean.CaptureBean
import com.sdk.mediacore.bean.DirectionType
import com.sdk.mediacore.bean.DragBean
import com.sdk.mediacore.bean.PlayerMode
import com.sdk.mediacore.bean.PlayerStatus
import com.sdk.mediacore.bean.RenderFrameBean
import com.beldevo.cloudstorage.CloudStorageSDK
import time.DeviceTime
import time.DeviceTimeRange
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledExecutorService
import logging2.AppLogger
import utils.ContextUtils
import player.control.PlayerCallback
import player.control.PlayerController
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CloudPlayerController : CloudStorageSDK.CloudStorageTaskObserverCallback, PlayerCallback {
    /**
     * Main-dispatcher scope, used only by onPlaybackIndexChanged, so onReplayFrameIndexDone runs
     * on the UI thread.
     */
    val scope = CoroutineScope(Dispatchers.Main)
    /**
     * The delayed error handling started by OnTaskErr for one specific error code; each new launch
     * cancels the previous job, so at most one is pending.
     */
    var reconnectJob: Job? = null
    val tag = CloudPlayerController::class.java.simpleName

    val viewManager = PlayerController()
    val storageSdk: CloudStorageSDK? = CloudStorageSDK.getInstance()

    var scheduler: ScheduledExecutorService? = null

    /**
     * Receives status, error, record and capture events. While it is null the callbacks still
     * update viewDataMap, but nothing is forwarded and the render and capture handlers do nothing.
     */
    var listener: WysCloudPlayerController? = null
    var activity: Activity? = null
    /**
     * Per-view playback state keyed by view id, the value of viewManager.getPlayerViewId, not by
     * the player index the listener receives.
     */
    val viewDataMap = ConcurrentHashMap<Int, PlayerViewData>()
    /**
     * Task id to view id. closePlayback writes -1 here rather than removing the key, so later
     * callbacks for that task resolve to -1.
     */
    val taskIdToPlayerIndex = ConcurrentHashMap<Int, Int>()
    /**
     * Thumbnail download tasks. Their first data or error callback removes the entry and returns,
     * so these tasks never reach the playback path.
     */
    private val thumbnailTasks = ConcurrentHashMap<Int, WysCloudPlayerController>()
    val maxPlayerCount = 4
    /**
     * Per-task channel info (device, channel, stream type, task type, video size, time range),
     * keyed by task id and removed in closePlayback.
     */
    val taskMap = ConcurrentHashMap<Int, CloudTask>()

    companion object {}

    /**
     * Parses each chunk into an AV pack and sends it to the view's player while the view is
     * playing or paused. Audio packs go only when audio or talk is open. On the first key frame
     * after an open the view becomes PLAYING and the listener is told, and a changed frame size is
     * reported separately.
     */
    override fun OnTaskData(taskId: Int, data: ByteArray?, dataLen: Int, userParam: Long) {
        // Null or empty payloads are dropped before any lookup, so they cannot clear a thumbnail
        // entry.
        if (data == null || dataLen <= 0)
            return
        val thumbnailTask = thumbnailTasks.get(taskId)
        if (thumbnailTask != null) {
            AppLogger.logDebug(thumbnailTask.logTag, "getCloudThumbnail ===checkDownloadCloudEventImageResponse " + "dwTaskId = " + taskId)
            thumbnailTasks.remove(taskId)
            return
        }
        val channelInfo = taskMap[taskId]
        val dragPlayerIndex = taskIdToPlayerIndex[taskId] ?: -1
        // The view flags are read once here, so the steps below use these values even if another
        // thread changes the view in the meantime.
        val isPlaying = viewDataMap[dragPlayerIndex]?.isPlaying
        val isPaused = viewDataMap[dragPlayerIndex]?.isPaused ?: false
        val playerStatus = viewDataMap[dragPlayerIndex]?.playerStatus
        val isAudioOpen = viewDataMap[dragPlayerIndex]?.isAudioOpen
        val isTalkOpen = viewDataMap[dragPlayerIndex]?.isTalkOpen
        val playerIndex = convertToPlayerIndex(dragPlayerIndex)
        // An unknown task id maps to -1 and stops here, as do a missing channel or a negative
        // channel index.
        if (channelInfo == null || channelInfo.channelIndex < 0 || dragPlayerIndex <= 0) {
            return
        }
        var sizeChanged = false
        var notifyVideoSuccess = false
        var notifyAudioSuccess = false
        // The parser gets the task's channel index. A null result skips the whole block below,
        // status notification included.
        val pack = AVPackParser.parseAVPack(channelInfo.channelIndex, data)
        if ((isPlaying == true || isPaused) && pack != null) {
            if (pack.isAudio()) {
                if (isAudioOpen == true || isTalkOpen == true) {
                    viewManager.sendAvData(dragPlayerIndex, pack)
                }
            } else if (pack.isVideo()) {
                viewDataMap[dragPlayerIndex]?.startOpenTime = System.currentTimeMillis()
                viewDataMap[dragPlayerIndex]?.lastErrorCode = DeviceErrorCode.ERRCODE_SUCCESS_200
                // Packs with a zero width or height take the encode type and size cached from the
                // last pack that had them, and packs with a size refresh that cache. For example,
                // after a 1920x1080 frame, a 0x0 pack is sent on as 1920x1080.
                if (pack.mIVideoWidth == 0 || pack.mIVideoHeight == 0) {
                    pack.mIEncodeType = viewDataMap[dragPlayerIndex]?.encodeType ?: 0
                    pack.mIVideoWidth = viewDataMap[dragPlayerIndex]?.frameWidth ?: 0
                    pack.mIVideoHeight = viewDataMap[dragPlayerIndex]?.frameHeight ?: 0
                } else {
                    viewDataMap[dragPlayerIndex]?.encodeType = pack.mIEncodeType
                    viewDataMap[dragPlayerIndex]?.frameWidth = pack.mIVideoWidth
                    viewDataMap[dragPlayerIndex]?.frameHeight = pack.mIVideoHeight
                }
                viewManager.sendAvData(dragPlayerIndex, pack)
            }

            // Sizes are tracked only on key frames. sizeChanged is set when width, height or the
            // main-stream flag differ; a change of streamType alone is copied without a size
            // event.
            when (channelInfo.taskType) {
                CloudPlayerCtrlTaskType.OPEN_LIVE_STREAM -> {
                    if (pack.isVideo()) {
                        if (pack.isKeyFrame()) {
                            if (channelInfo.videoSize.videoWidth != pack.mIVideoWidth) {
                                channelInfo.videoSize.videoWidth = pack.mIVideoWidth
                                sizeChanged = true
                            }
                            if (channelInfo.videoSize.videoHeight != pack.mIVideoHeight) {
                                channelInfo.videoSize.videoHeight = pack.mIVideoHeight
                                sizeChanged = true
                            }
                            // Stream type 0 counts as the main stream, and any other value as a
                            // sub stream.
                            val mainStream: Boolean = channelInfo.streamType == 0
                            if (channelInfo.videoSize.mainStream != mainStream) {
                                channelInfo.videoSize.mainStream = mainStream
                                sizeChanged = true
                            }
                            if (channelInfo.videoSize.streamType != channelInfo.streamType) {
                                channelInfo.videoSize.streamType = channelInfo.streamType
                            }
                            // needNotifyVideoSuccess is set to true by closePlayback and
                            // errorPlayback, so the first key frame after an open is the one that
                            // reports success.
                            notifyVideoSuccess = viewDataMap[dragPlayerIndex]?.needNotifyVideoSuccess ?: false
                        }
                    } else if (pack.isAudio()) {
                        notifyAudioSuccess = viewDataMap[dragPlayerIndex]?.needNotifyAudioSuccess ?: false
                    }
                }

                CloudPlayerCtrlTaskType.OPEN_PLAYBACK_STREAM -> {
                    if (pack.isVideo()) {
                        if (pack.isKeyFrame()) {
                            if (channelInfo.videoSize.videoWidth != pack.mIVideoWidth) {
                                channelInfo.videoSize.videoWidth = pack.mIVideoWidth
                                sizeChanged = true
                            }
                            if (channelInfo.videoSize.videoHeight != pack.mIVideoHeight) {
                                channelInfo.videoSize.videoHeight = pack.mIVideoHeight
                                sizeChanged = true
                            }
                            val mainStream: Boolean = channelInfo.streamType == 0
                            if (channelInfo.videoSize.mainStream != mainStream) {
                                channelInfo.videoSize.mainStream = mainStream
                                sizeChanged = true
                            }
                            if (channelInfo.videoSize.streamType != channelInfo.streamType) {
                                channelInfo.videoSize.streamType = channelInfo.streamType
                            }
                            notifyVideoSuccess = (viewDataMap[dragPlayerIndex]?.needNotifyVideoSuccess ?: false)
                        }
                    } else if (pack.isAudio()) {
                        // For playback, audio success is taken only while audio is open, whereas
                        // the live branch takes it from any audio pack.
                        if (isAudioOpen == true) {
                            notifyAudioSuccess = viewDataMap[dragPlayerIndex]?.needNotifyAudioSuccess ?: false
                        }
                    }
                }

                else -> {}
            }

            // Reported once: the flag is cleared here. While the view is paused the flag stays
            // set, so a later key frame after resuming reports instead.
            if (notifyVideoSuccess && !isPaused && dragPlayerIndex != -1) {
                viewDataMap[dragPlayerIndex]?.playerStatus = PlayerStatus.PLAYING
                viewDataMap[dragPlayerIndex]?.startOpenTime = 0
                viewDataMap[dragPlayerIndex]?.lastErrorCode = DeviceErrorCode.ERRCODE_SUCCESS_200
                viewDataMap[dragPlayerIndex]?.needNotifyVideoSuccess = false
                viewManager.notifyStatus(dragPlayerIndex, PlayerStatus.PLAYING, "")

                if (isAudioOpen == true) {
                    viewDataMap[dragPlayerIndex]?.needNotifyVideoSuccess = false
                }

                AppLogger.logDebug(tag, "onStreamTaskSuccess playerType= CloudPlayback, onPlayStatusChanged playerIndex = ${playerIndex},channelInfo=${channelInfo}")
                // The listener gets the player index from convertToPlayerIndex, while viewManager
                // gets the view id.
                listener?.onPlayerStatusChange(playerIndex, PlayerStatus.PLAYING, channelInfo.devId)
                listener?.onDeviceStatus(channelInfo.devId)

                // 如果为回放, 且当前记录的播放速度不为默认的1, 则设置播放速度
                if (isPlaying == true && pack != null) {
                    // The pack time is divided by 1,000,000 to get the whole seconds changeSpeed
                    // expects; for example 1700000000123456 becomes 1700000000.
                    val speed = viewDataMap[dragPlayerIndex]?.playbackSpeed ?: 1f
                    if (speed != 1f) {
                        changeSpeed(playerIndex, speed, (pack.mLTime / 1000_000.toLong()).toInt())
                    }
                }
            }

            if (notifyAudioSuccess && !isPaused && dragPlayerIndex != -1) {
                viewDataMap[dragPlayerIndex]?.needNotifyAudioSuccess = false
                AppLogger.logDebug(tag, "onStreamTaskSuccess playerType=CloudPlayback,  onAudioStatusChanged playerIndex = ${playerIndex},channelInfo=${channelInfo}")
                listener?.onDeviceStatus(channelInfo.devId)
            }
            // The size event comes after any status event, so the listener sees PLAYING before the
            // first size for a new stream.
            if (sizeChanged) {
                AppLogger.logDebug(tag, "onStreamTaskSuccess playerType=CloudPlayback, onVideoFrameSizeChanged playerIndex = ${playerIndex},channelInfo=${channelInfo}")
                listener?.onVideoFrameSizeChanged(playerIndex, channelInfo.devId, channelInfo.channelIndex, channelInfo.videoSize)
            }
        }
    }

    /**
     * Forwards the SDK's request for more sections together with the view's device id; it is
     * dropped when the task has no view data.
     */
    override fun OnRequestMoreSection(taskId: Int, accessKey: String?, startTimeSecond: Int, forward: Boolean) {
        val dragPlayerIndex = taskIdToPlayerIndex[taskId] ?: -1
        val channelInfo = viewDataMap[dragPlayerIndex]
        if (channelInfo != null) {
            listener?.onCloudRequestMoreSection(taskId, startTimeSecond, channelInfo.devId, accessKey, forward)
        }
    }

    /**
     * Same lookup as for section requests; without view data the URL refresh request is dropped.
     */
    override fun OnRefreshDownloadUrl(taskId: Int, accessKey: String?) {
        val dragPlayerIndex = taskIdToPlayerIndex[taskId] ?: -1
        val channelInfo = viewDataMap[dragPlayerIndex]
        if (channelInfo != null) {
            listener?.onCloudRefreshDownloadUrl(taskId, channelInfo.devId, accessKey)
        }
    }

    override fun OnTaskErr(taskId: Int, errno: Int, userParam: Long, data: ByteArray?, dataLen: Int) {
        AppLogger.logDebug(tag, "OnTaskErr dwTaskId = $taskId, dwErrCode = $errno, pUserParam = $userParam, dwDataLen = $dataLen")
        // An error on a thumbnail task only ends that download; no player state changes.
        val thumbnailTask = thumbnailTasks.get(taskId)
        if (thumbnailTask != null) {
            AppLogger.logDebug(thumbnailTask.logTag, "getCloudThumbnail checkDownloadCloudEventImageError " + "dwTaskId = " + taskId + ", dwErrCode = " + errno)
            thumbnailTasks.remove(taskId)
            return
        }
        val dragPlayerIndex = taskIdToPlayerIndex[taskId] ?: -1
        // This is computed before the branch because the delayed path needs both the view id and
        // the player index.
        val playerIndex = convertToPlayerIndex(dragPlayerIndex)
        // This one error code is not reported at once. It is handed to onTaskErrDelayed in an IO
        // coroutine, which replaces any pending one, and the listener is not called here.
        if(errno == 4105){
            reconnectJob?.cancel()
            reconnectJob = CoroutineScope(Dispatchers.IO).launch {
                onTaskErrDelayed(dragPlayerIndex, playerIndex)
            }
            return
        }
        val channelInfo = viewDataMap[dragPlayerIndex]

        if (channelInfo != null) {
            // Other errors go to the listener with device, channel and player index. Nothing is
            // reported when the task has no view data.
            listener?.onCloudTaskError(channelInfo.devId, channelInfo.channelIndex, playerIndex, taskId, errno, userParam, data, dataLen)
        }
    }

    override fun setPlayerMode(mode: PlayerMode) {

    }

    override fun onRefreshIconSelected(playerIndex: Int, isSplit: Boolean) {
        AppLogger.logInfo(TagAndTextUtils.tagOf(this), "onRefreshIconClick playerId=$playerIndex")
        listener?.let {
            val playerIndex = convertToPlayerIndex(playerIndex)
            // Posting to the main looper runs the listener's refresh handling on the UI thread,
            // whichever thread calls this.
            Handler(Looper.getMainLooper()).post(PlayRefreshTask(it, playerIndex, isSplit, 0))
        }

    }

    override fun onVideoViewTouched(playerIndex: Int) {
        listener?.let {
            val dragPlayerIndex = convertToPlayerIndex(playerIndex)
            // A touch posts ViewSelectTask with 0, while onVideoViewSelected posts it with 1.
            Handler(Looper.getMainLooper()).post(ViewSelectTask(it, dragPlayerIndex, 0))
        }
    }

    override fun onFling(playerIndex: Int, direction: DirectionType?, event: MotionEvent) {

    }

    override fun onVideoViewSelected(index: Int) {
        AppLogger.logDebug(tag, "onVideoViewSelected playerId = $index")
        listener?.let {
            val playerIndex = convertToPlayerIndex(index)
            Handler(Looper.getMainLooper()).post(ViewSelectTask(it, playerIndex, 1))
        }
    }

    override fun onRecordStopped(
        index: Int,
        fileName: String,
        filePath: String,
        coverPath: Bitmap?,
        duration: Long,
        startTime: Long,
        endTime: Long,
    ) {
        val playerIndex = convertToPlayerIndex(index)
        // viewDataMap is read with the raw view index, while the listener receives the converted
        // player index.
        val channelInfo = viewDataMap[index]
        if (channelInfo != null) {
            listener?.onStopRecorder(
                playerIndex,
                channelInfo.devId,
                channelInfo.channelIndex,
                fileName,
                filePath,
                coverPath,
                duration,
                startTime,
                endTime
            )
        }
    }

    override fun onRecordFileSaved(
        playerIndex: Int,
        fileName: String,
        filePath: String,
        coverPath: Bitmap?,
        duration: Long,
        startTime: Long,
        endTime: Long,
    ) {
        val convertedIndex = convertToPlayerIndex(playerIndex)
        // Same pattern as onRecordStopped, but it reports a saved part of the recording through
        // onStopPartRecorder.
        val channelInfo = viewDataMap[playerIndex]
        if (channelInfo != null) {
            listener?.onStopPartRecorder(
                convertedIndex,
                channelInfo.devId,
                channelInfo.channelIndex,
                fileName,
                filePath,
                coverPath,
                duration,
                startTime,
                endTime
            )
        }
    }

    override fun onPlayerModeChanged(mode: PlayerMode, layoutSize: Int) {

    }

    fun convertToPlayerIndex(index: Int): Int {
        // Returns -1 when there is no active layout; otherwise the layout's mapping decides the
        // value.
        return viewManager.activeLayout?.getPlayerIndexByViewId(index) ?: -1
    }

    override fun onDrag(playerIndex: Int, dragBean: DragBean) {

    }

    override fun onViewSwapped(playerIndex: Int, targetId: Int) {
        listener?.let {
            val dragPlayerIndex = convertToPlayerIndex(playerIndex)
            val targetIndex = convertToPlayerIndex(targetId)
            // Both the source and target view ids are turned into player indices before the swap
            // runnable is posted.
            Handler(Looper.getMainLooper()).post(VideoExchangeRunnable(dragPlayerIndex, targetIndex, 0, it))
        }
    }

    override fun onRenderFrame(playerIndex: Int, renderFrame: RenderFrameBean) {
        // Stores the frame time for errorPlayback and turns it into seconds. A time event is
        // posted only when the second changes; frames at 10.2 s and 10.9 s give one event.
        val channelInfo = viewDataMap[playerIndex] ?: return
        channelInfo.lastRenderedFrameTimeStamp = renderFrame.timeStamp
        listener?.apply {
            val dragPlayerIndex = convertToPlayerIndex(playerIndex)
            val devId = channelInfo.devId
            val channelIndex = channelInfo.channelIndex
            val newTime = DeviceTime(renderFrame.timeStamp / 1000_000L, this.playTimeRange.startTime.format)
            // The entry is cast to DeviceTime? because channelMap is owned by the listener, which
            // may hold a different value type.
            if (this.channelMap[dragPlayerIndex] == null || newTime.timeSecond != (this.channelMap[dragPlayerIndex] as DeviceTime?)?.timeSecond) {
                this.channelMap[dragPlayerIndex] = newTime
                Handler(Looper.getMainLooper()).post(PlayerEventRunnable(this, dragPlayerIndex, newTime, 2))
            }
            // Becomes true from the second rendered frame onward.
            this.playerCtrlStart = renderFrame.frameNum > 1
            // 检查是否超过了播放时间
            val renderedSecond = newTime.timeSecond
            // Once the rendered second passes the end of the range, playback ends with a
            // stream-end error; otherwise the listener's own end check runs.
            if (renderedSecond > this.playTimeRange.endTime.timeSecond) {
                AppLogger.logInfo(this.logTag, "force end cloud playback: $renderedSecond, ${this.playTimeRange.endTime.timeSecond}")
                this.playerCtrl.errorPlayback(dragPlayerIndex, DeviceErrorCode.ERRCODE_STREAM_END_601)
                this.onPlayerCtrlError(dragPlayerIndex, devId, channelIndex, DeviceErrorCode.ERRCODE_STREAM_END_601)
            } else {
                this.checkPlayEnd(dragPlayerIndex, channelIndex)
            }

        }


    }

    override fun onLongPress(playerIndex: Int) {

    }

    override fun onFirstFrameRendered(playerIndex: Int, timestamp: Long) {
        val channelInfo = viewDataMap[playerIndex] ?: return
        listener?.apply {
            AppLogger.logInfo(this.logTag, "onRenderedFirstFrame ${channelInfo.devId} ${channelInfo.channelIndex} ${channelInfo.taskId}")
            val convertedIndex = convertToPlayerIndex(playerIndex)
            // Timing values fall back to 0 when there is no active layout.
            val decodeDuration = viewManager.activeLayout?.getDecodeInterval(playerIndex) ?: 0L
            val renderDuration = viewManager.activeLayout?.getRenderInterval(playerIndex) ?: 0L
            Handler(Looper.getMainLooper()).post(
                FirstFrameRunnable(
                    this,
                    convertedIndex,
                    channelInfo.devId,
                    channelInfo.channelIndex,
                    timestamp,
                    decodeDuration,
                    renderDuration,
                    0
                )
            )
        }
    }

    override fun onCaptureSuccess(playerIndex: Int, captureBean: CaptureBean) {
        listener?.apply {
            val dragPlayerIndex = convertToPlayerIndex(playerIndex)
            if (this.activity != null) {
                AppLogger.logDebug(this.logTag, "onCaptureSuccess $dragPlayerIndex, ${captureBean.scene}, ${captureBean.path.substringAfterLast("/", captureBean.path)}")

                // The device and channel come from the listener's own controller, through its
                // player-to-view mapping; without a match they are "" and -1.
                val devId = this.playerCtrl.viewDataMap[this.playerCtrl.viewManager.getPlayerViewId(dragPlayerIndex)]?.devId ?: ""
                val channelIndex = this.playerCtrl.viewDataMap[this.playerCtrl.viewManager.getPlayerViewId(dragPlayerIndex)]?.channelIndex ?: -1

                when (captureBean.scene) {
                    "VIDEO" -> {
                        // Only the VIDEO scene is handled; SEARCH does nothing and other scenes
                        // are logged.
                        VideoCapture.handleCapture(captureBean, this.startTime, dragPlayerIndex, devId, channelIndex, this.flutterApi)
                    }

                    "SEARCH" -> {
                    }

                    else -> {
                        AppLogger.logWarning(this.logTag, "unSupport capture scene ${captureBean.scene}")
                    }
                }
            }

            // Every capture takes one queued callback, even when activity is null or the scene is
            // unsupported.
            this.eventQueue.poll()?.invoke(captureBean)
        }
    }

    override fun onRecordStarted(index: Int, fileName: String, filePath: String) {
        val dragPlayerIndex = convertToPlayerIndex(index)
        // The conversion runs first, but nothing is posted when the view has no data.
        val channelInfo = viewDataMap[index] ?: return
        listener?.apply {
            Handler(Looper.getMainLooper()).post(RecorderStartTask(channelInfo.devId, dragPlayerIndex, channelInfo.channelIndex, 0, this))
        }

    }

    override fun getNoDataHint(): String {
        return ""
    }

    override fun onVideoViewFocusLost(playerIndex: Int) {

    }

    override fun onPlaybackIndexChanged(playerIndex: Int, frameIndex: Int, streamId: Int, bKeyFrame: Boolean) {
        AppLogger.logDebug(tag, "onReplayFrameIndex playerId = $playerIndex,bKeyFrame = $bKeyFrame,frameIndex = $frameIndex,streamId = $streamId")
        // Launched on the main dispatcher, so the handler runs after this call returns, in order
        // with other main-thread work.
        scope.launch(Dispatchers.Main) {
            onReplayFrameIndexDone(playerIndex, bKeyFrame, frameIndex, streamId)
        }
    }

    /**
     * 切换云回放的播放速度
     * @return true 修改成功; false 修改失败
     */
    fun changeSpeed(playerIndex: Int, speed: Float, startTime: Int): Boolean {
        // The speed is stored and applied only while the view is playing. It returns false for a
        // view that is missing or not playing.
        var result = false
        val viewId = viewManager.getPlayerViewId(playerIndex)
        // The old speed is used only in the log line.
        val oldSpeed = viewManager.activeLayout?.getSpeed(viewId) ?: 1f
        AppLogger.logDebug(tag, "changeSpeed playerIndex = $playerIndex, startTime = ${ContextUtils.formatTime(startTime * 1000L)}, speed = $speed, oldSpeed=$oldSpeed")
        viewDataMap[viewId]?.let {
            if (it.isPlaying) {
                it.playbackSpeed = speed
                result = true
                viewManager.setPlaySpeed(viewId, speed, true)
                if (startTime > 0 && (!it.isAudioOpen || speed != 1f)) {
                    closePlaybackAudio(playerIndex)
                }
            }
        }
        return result
    }

    /**
     * 关闭所有  云回放
     */
    fun closeAllPlayback() {

            // Iterates over view ids and converts each one back, because closePlayback takes a
            // player index. Iterating the concurrent map's keys tolerates changes made during the
            // loop.
            val start = System.currentTimeMillis()
            try {
                for (viewId in viewDataMap.keys) {
                    val playerIndex = convertToPlayerIndex(viewId)
                    closePlayback(playerIndex)
                }
            } finally {
                AppLogger.logDebug("logCostTime", "closeAllPlayback costtime = ${System.currentTimeMillis() - start}")
            }

    }

    /**
     * 关闭云回放
     * @return 0 成功; -1 当前窗口没有播放任务; -2 失败
     */
    fun closePlayback(playerIndex: Int): Int {
        // Returns 0 when PlayDestroy reports success, -1 when the view has no task, and -2 when
        // the view is missing, the SDK is null or destroy fails. The view is reset in every case
        // where view data exists.
        val viewId = viewManager.getPlayerViewId(playerIndex)
        viewDataMap[viewId]?.let {
            // Task ids above 0 count as active, and the reset below sets the id to -1.
            val hasTask = it.taskId > 0
            var result: Boolean? = null
            if (hasTask) {
                val startMillis = System.currentTimeMillis()
                try {
                    // STOP is pushed to the view before the task is destroyed, and the time both
                    // take is logged in finally, even if destroy throws.
                    viewManager.notifyStatus(viewId, PlayerStatus.STOP, "")
                    result = storageSdk?.PlayDestroy(it.taskId, it.mCurrentPlayUserParam)
                } finally {
                    AppLogger.logDebug("logCostTime", "closePlayback costtime = ${System.currentTimeMillis() - startMillis}")
                }

                AppLogger.logDebug(tag, "closePlayback taskId : ${it.taskId}")

                taskIdToPlayerIndex[it.taskId] = -1
            }
            taskMap.remove(it.taskId)

            // Audio channel and quality are reset by view id, each looked up again from the player
            // index.
            viewManager.setAudioChannel(viewManager.getPlayerViewId(playerIndex))
            listener?.onDeviceStatus(it.devId)
            viewManager.setPlayQuality(viewManager.getPlayerViewId(playerIndex))
            listener?.onPlayerStatusChange(playerIndex, PlayerStatus.STOP, it.devId)

            it.isPlaying = false
            AppLogger.logDebug(tag, "isPlaying  = false")
            it.playerStatus = PlayerStatus.STOP
            it.devId = ""
            it.channelIndex = -1
            it.taskId = -1
            it.isDefaultOffline = false
            it.startOpenTime = 0
            // Setting the notify flags back to true lets the next open report video, audio and
            // talk success once more.
            it.needNotifyVideoSuccess = true
            it.needNotifyAudioSuccess = true
            it.needNotifyTalkSuccess = true
            it.lastErrorCode = null
            it.encodeType = 0
            it.frameWidth = 0
            it.frameHeight = 0
            it.playbackSpeed = 1f
            if (!hasTask) {
                return -1
            }
            if (result == true) {
                return 0
            }
        }
        return -2
    }

    /**
     * 关闭云回放音频
     */
    fun closePlaybackAudio(playerIndex: Int): Int {
        // Returns -1 when the view is not playing, is paused or has audio closed, -2 when it has
        // no data, and 0 after audio is closed.
        AppLogger.logDebug(tag, "closePlaybackAudio playerIndex = $playerIndex")
        val viewId = viewManager.getPlayerViewId(playerIndex)
        viewDataMap[viewId]?.let {
            if (!it.isPlaying || it.isPaused || !it.isAudioOpen) {
                return -1
            }
            it.isAudioOpen = false
            viewManager.setAudioChannel(viewId)
            listener?.onDeviceStatus(it.devId)
            return 0
        }
        return -2
    }

    /**
     * 将云回放置为出错状态, 有播放任务时先销毁任务
     */
    fun errorPlayback(playerIndex: Int, errorCode: DeviceErrorCode): Int {
        // Both branches set the view to ERROR, reset the notify flags and store the error. Only
        // the branch with a task closes audio and destroys the SDK task.
        AppLogger.logDebug(tag, "errorPlayback playerIndex : $playerIndex,errorCode=$errorCode")

        val viewId = viewManager.getPlayerViewId(playerIndex)
        viewDataMap[viewId]?.let {
            // Without a task only state and message change, and no SDK call is made.
            if (it.taskId <= 0) {
                it.isPlaying = false
                it.playerStatus = PlayerStatus.ERROR
                it.isPaused = false
                it.needNotifyVideoSuccess = true
                it.needNotifyAudioSuccess = true
                it.needNotifyTalkSuccess = true
                // max keeps the later of the two times, so the open time is at most 15 s in the
                // past: 0 becomes now minus 15000, and a value from 5 s ago stays.
                it.startOpenTime = max(it.startOpenTime, (System.currentTimeMillis() - 15_000))

                // 如果有渲染的数据时间戳, 则记录为当前任务时间段的起始时间
                if (it.lastRenderedFrameTimeStamp > 0) {
                    val channelInfo = taskMap[it.taskId]
                    val currentTimeRange = channelInfo?.timeRange ?: DeviceTimeRange() // 获取当前时间段
                    // The microsecond frame time divided by 1,000,000 becomes the new start second
                    // of the task's time range.
                    taskMap[it.taskId]?.let { ci ->
                        val channelStartTime = it.lastRenderedFrameTimeStamp / 1000_000L
                        ci.timeRange = currentTimeRange.withStartTime(currentTimeRange.startTime.withTimeSecond(channelStartTime))
                    }
                }
                // 重置需要记录的时间戳
                it.lastRenderedFrameTimeStamp = 0

                it.lastErrorCode = errorCode

                if (it.lastErrorCode != DeviceErrorCode.ERRCODE_SUCCESS_200) {
                    // With no activity the message is empty. Otherwise the no-data table is tried
                    // first, then the general table, then a localized fallback.
                    val errorMessage = (if (activity == null) "" else PlayerErrorMessages.noDataMessages[errorCode.code]
                        ?: PlayerErrorMessages.messages[errorCode.code]) ?: CommonUtils.getLocalizedString("playerctrl_connect_error")

                    viewManager.notifyStatus(viewId, PlayerStatus.ERROR, errorMessage)
                    listener?.onPlayerStatusChange(playerIndex, PlayerStatus.ERROR, it.devId)
                }
                return 0
            }

            // With a task, audio is closed first, then the task is destroyed, and the view state
            // is reset after that.
            closePlaybackAudio(playerIndex)
            val result = storageSdk?.PlayDestroy(it.taskId, it.mCurrentPlayUserParam)

            it.isPlaying = false
            it.playerStatus = PlayerStatus.ERROR
            it.isPaused = false
            it.needNotifyVideoSuccess = true
            it.needNotifyAudioSuccess = true
            it.needNotifyTalkSuccess = true
            it.encodeType = 0
            it.frameWidth = 0
            it.frameHeight = 0
            it.startOpenTime = max(it.startOpenTime, (System.currentTimeMillis() - 15_000))

            it.lastErrorCode = errorCode

            // 如果有渲染的数据时间戳, 则记录为当前任务时间段的起始时间
            if (it.lastRenderedFrameTimeStamp > 0) {
                val channelInfo = taskMap[it.taskId]
                val currentTimeRange = channelInfo?.timeRange ?: DeviceTimeRange() // 获取当前时间段
                taskMap[it.taskId]?.let { ci ->
                    val channelStartTime = it.lastRenderedFrameTimeStamp / 1000_000L
                    ci.timeRange = currentTimeRange.withStartTime(currentTimeRange.startTime.withTimeSecond(channelStartTime))
                }
            }
            // 重置需要记录的时间戳
            it.lastRenderedFrameTimeStamp = 0

            if (errorCode != DeviceErrorCode.ERRCODE_SUCCESS_200) {
                // The text is chosen by errorCode: a close on another thread may clear lastErrorCode meanwhile.
                val errorMessage = (if (activity == null) "" else PlayerErrorMessages.noDataMessages[errorCode.code]
                    ?: PlayerErrorMessages.messages[errorCode.code]) ?: CommonUtils.getLocalizedString("playerctrl_connect_error")

                viewManager.notifyStatus(viewId, PlayerStatus.ERROR, errorMessage)
                listener?.onPlayerStatusChange(playerIndex, PlayerStatus.ERROR, it.devId)
            }

            // Returns 0 only when PlayDestroy returned true; a failed destroy or a null SDK gives
            // -2 even though the state was reset.
            if (result == true) {
                return 0
            }
        }
        return -2
    }

    fun startRecorder(dirPath: String, fileName: String) {
        // A fresh IO scope is created for each call, so the call returns at once and the job is
        // not tied to scope.
        CoroutineScope(Dispatchers.IO).launch {
            startRecorderTask(dirPath,fileName)
         }
    }
    fun stopRecorder() {
        // Like startRecorder, this returns before stopRecorderTask has run.
        CoroutineScope(Dispatchers.IO).launch{
            stopRecorderTask()
        }
    }
}
