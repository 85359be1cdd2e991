/*
 * Coordinates multi-view video playback: it opens live streams per view, turns stream-task results
 * into rendered frames and status changes, and manages audio, talk, recording and a decoder
 * resource budget. Public methods take a layout player index and turn it into a view ID through
 * viewManager, while the player callbacks get view IDs and turn them back with toPlayerIndex.
 * Per-view state lives in playerDataMap, and the parameters of each opened stream live in taskMap;
 * taskPlayerMap links the two by task ID. playChannel fills all three maps, so it must run before
 * stream data can be routed; onStreamTaskSuccess and onStreamTaskError then look up the view and
 * task for each task ID. UI notifications go to eventListener, often as Runnables posted to the
 * main looper.
 */
package com.sdk.playerctrl.ctrl

import app.device.lookup.DeviceErrorCodes
import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent

import app.util.CommonUtils
import app.media.AVPackParser
import com.example.wys_player.internal.FirstFrameRunnable
import com.example.wys_player.internal.PlayRefreshTask
import com.example.wys_player.internal.PlayerEventRunnable
import com.example.wys_player.internal.RecorderStartTask
import com.example.wys_player.internal.RenderFrameTask
import com.example.wys_player.internal.VideoExchangeRunnable
import com.example.wys_player.internal.ViewEventTask
import com.example.wys_player.internal.WysPlayerController
import com.example.wys_player.internal.capture.VideoCapture
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.device.time.DeviceTimeFormat
import com.sdk.common.datadefine.mediautils.bean.VideoSize
import com.sdk.deviceaccess.bean.task.LiveStreamTask
import com.sdk.deviceaccess.manager.DeviceAccessManager
import com.sdk.mediacore.bean.CaptureBean
import com.sdk.mediacore.bean.DirectionType
import com.sdk.mediacore.bean.DragBean
import com.sdk.mediacore.bean.PlayerMode
import com.sdk.mediacore.bean.PlayerStatus
import com.sdk.mediacore.bean.PlayerTalkPressStatus
import com.sdk.mediacore.bean.PlayerType
import com.sdk.mediacore.bean.RenderFrameBean
import com.sdk.playerctrl.bean.BaseTask
import com.sdk.playerctrl.bean.PlayerCtrlTaskType
import com.sdk.playerctrl.bean.PlayerViewData
import com.sdk.playerctrl.bean.ResourceWeight
import com.beldevo.netclientprotocol.NetClientProtocol
import livestream.ChangeLiveStreamInfo
import logging2.AppLogger
import app.errors.PlayerErrorMessages
import player.control.PlayerCallback
import streamctrl.closeLiveStream
import streamctrl.closePlayback
import streamctrl.closePlaybackStream
import observer.DeviceStreamTaskObserver
import utils.ContextUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.time.ZonedDateTime
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.max

/**
 * 播放控制器，管理多路播放器的播放、音频、对讲、录像以及解码器资源。
 */
class PlayerController private constructor() : DeviceStreamTaskObserver, PlayerCallback {


    /**
     * View-side controller. Every index/view-ID conversion, render mode change, status display and
     * frame delivery (sendAvData) goes through it and its activeLayout.
     */
    val viewManager = player.control.PlayerController()

    val logTag = javaClass.simpleName


    /**
     * The JVM setter is renamed because a property setter named setPlayerMode(PlayerMode) would
     * clash with the overridden setPlayerMode function below, which assigns this same property.
     */
    @set:JvmName("assignPlayerMode")
    var playerMode = PlayerMode.ONE

    /**
     * Chooses between live and playback handling. setErrorPlayStatus uses it to pick refreshable
     * statuses and messages, and onStreamTaskSuccess only computes decoder weights when it is
     * PLAYBACK.
     */
    var playerType = PlayerType.LIVE
    /**
     * Upper bound of the player index loop in onDevDisConnect; indexes 0 to 15 are checked.
     */
    val playerCapacity = 16

    /**
     * Budget compared against the truncated sum of all views' ResourceWeight values in
     * onStreamTaskSuccess; a count at or above it stops the playback that pushed it over.
     */
    val resourceLimit = 16//解码器资源

    var scheduler: ScheduledExecutorService? = null

    /**
     * When null, setErrorPlayStatus shows an empty message string instead of looking up a
     * localized one.
     */
    var activity: Activity? = null
    /**
     * Receives all status, error, device and recording notifications; while it is null, the view
     * callbacks below post nothing.
     */
    var eventListener: WysPlayerController? = null

    /**
     * Source of the live and preview task managers and of the open/close calls. When it is null,
     * the safe calls yield null, and callers that check for true treat that as a failure.
     */
    var deviceAccessManager: DeviceAccessManager? = null

    /**
     * Keyed by view ID, not player index; callers convert with viewManager.getPlayerViewId first.
     */
    val playerDataMap = ConcurrentHashMap<Int, PlayerViewData>()//请使用玩家视图ID

    /**
     * Keyed by the task ID returned from liveTaskManager.addTask; the BaseTask keeps the stream
     * parameters used for resuming and for tracking video size.
     */
    val taskMap = ConcurrentHashMap<Int, BaseTask>() //请使用任务ID

    /**
     * closeChTalk sets a closed talk task to -1 here rather than removing it, and
     * onStreamTaskError skips entries equal to -1.
     */
    val taskPlayerMap = ConcurrentHashMap<Int, Int>() //key:taskId,value:视图ID

    /**
     * Guards the read-sum-and-store of resource weights in onStreamTaskSuccess, so two views
     * finishing keyframes together cannot both fit under resourceLimit on stale sums.
     */
    val resourceLock = ReentrantLock()

    /**
     * When true, a playback view whose last error was NO_DATA_603 is put back to its stream view
     * and has that error cleared once a success code arrives.
     */
    val treatNoDataAsSuccess = true

    /**
     * Returns -1 when there is no active layout; otherwise the layout's index for that view ID.
     */
    fun toPlayerIndex(viewId: Int): Int {
        return viewManager.activeLayout?.getPlayerIndexByViewId(viewId) ?: -1
    }

    /**
     * 获取播放通道的视频分辨率
     * @param playerId 播放通道 ID
     * @return 视频分辨率
     */
    fun getVideoSize(playerId: Int): VideoSize {
        // Goes from view ID to PlayerViewData.taskId and then to the task's VideoSize. If either
        // lookup fails, a new default VideoSize is returned. The size is filled in from keyframes
        // in onStreamTaskSuccess.
        val viewId = viewManager.getPlayerViewId(playerId)
        val channelInfo = playerDataMap[viewId]?.let { taskMap[it.taskId] }
        val videoSize = channelInfo?.videoSize ?: VideoSize()

        AppLogger.logDebug(logTag, "playerIndex = $playerId,getVideoSize $videoSize")
        return videoSize
    }

    /**
     * Does nothing when the index has no view data; otherwise it marks a talk refresh and sends
     * the layout two event messages, the session ID and the pressed state.
     */
    fun notifyTalkPressedState(
        playerIndex: Int, pressedState: Int, audioSessionId: Int
    ) {
        AppLogger.logDebug(
            logTag,
            "onTalkPressedStateChange playerIndex = $playerIndex, pressedState = $pressedState, audioSessionId = $audioSessionId"
        )
        val viewId = viewManager.getPlayerViewId(playerIndex)
        val playViewData = playerDataMap[viewId] ?: return

        // Consumed by the OPEN_CH_TALK branch of onStreamTaskSuccess: the next talk pack forces
        // notifyTalkSuccess, so the encode type is sent again, and the flag is reset to false.
        playViewData.refreshNotifyTalkSuccess = true
        // 通过布局的事件拦截通道发送对讲事件
        viewManager.activeLayout?.let { layout ->
            val message = Message.obtain()
            message.what = 1048577
            message.arg1 = 1052727
            message.arg2 = viewId
            message.obj = audioSessionId
            layout.onInterceptEventMessage(message)
        }

        // pressedState 1 maps to PRESSED; any other value, including 0 or -1, maps to NORMAL.
        viewManager.activeLayout?.let { layout ->
            val status =
                if (pressedState == 1) PlayerTalkPressStatus.PRESSED else PlayerTalkPressStatus.NORMAL
            val message = Message.obtain()
            message.what = 1048577
            message.arg1 = 1052719
            message.arg2 = viewId
            message.obj = status
            layout.onInterceptEventMessage(message)
        }
    }

    /**
     * Returns 0 when audio is open (already or newly), -1 when the view is not playing, and -2
     * when the view is unknown, the access manager is null, no running task has a native ID, or
     * OpenLiveAudio fails.
     */
    fun openAudio(playerIndex: Int): Int {
        // playerIndex -> viewId
        val viewId = viewManager.getPlayerViewId(playerIndex)
        val channelInfo = playerDataMap[viewId] ?: return -2

        // 视频未在播则提前返回
        if (!channelInfo.isPlaying) return -1

        // 若已经打开声音，确保渲染状态正确并通知成功
        if (channelInfo.isPlaying && channelInfo.isAudioOpen) {
            channelInfo.needNotifyAudioSuccess = true
            viewManager.setRenderMode(viewManager.getPlayerViewId(playerIndex))
            eventListener?.onDeviceChanged(channelInfo.devId)
            return 0
        }

        // 关闭所有播放通道的声音
        closeAllAudio()

        // 通过实况任务打开音频
        val result = deviceAccessManager?.let { deviceAccessMgr ->
            val taskId = channelInfo.taskId
            val taskManager = deviceAccessMgr.liveTaskManager
            var success = false
            if (taskId != 0) {
                // 取该任务下第一个已分配底层任务ID的任务
                val liveTask = taskManager.runningTasks.filterValues { it.taskId == taskId }.entries
                    .firstOrNull { it.value.dwTaskId != 0 }
                if (liveTask != null) {
                    val dwTaskId = liveTask.value.dwTaskId
                    AppLogger.logDebug(taskManager.logTag, "OpenLiveAudio dwTaskId=$dwTaskId")
                    success = NetClientProtocol.getInstance().OpenLiveAudio(dwTaskId)
                }
            }
            success
        }
        AppLogger.logDebug(logTag, "openAudio taskId : ${channelInfo.taskId}")

        if (result == true) {
            channelInfo.isAudioOpen = true
            channelInfo.needNotifyAudioSuccess = true
            //将播放通道声音设置为音频通道
            viewManager.setRenderMode(viewManager.getPlayerViewId(playerIndex))
            // 更新UI
            eventListener?.onDeviceChanged(channelInfo.devId)
            return 0
        } else {
            return -2
        }
    }


    /**
     * 暂停直播
     * @param playerIndex 播放通道索引
     * @param isAutoPause 是否为自动暂停
     * @return 0 成功，-1 未在播放，-2 通道不存在或关闭失败
     */
    fun pauseLiveStream(
        playerIndex: Int, isAutoPause: Boolean
    ): Int {
        AppLogger.logDebug(
            logTag, "pauseLiveStream playerIndex : $playerIndex,isAutoPause=$isAutoPause"
        )
        val viewId = viewManager.getPlayerViewId(playerIndex)
        // Returns -2 for an unknown view, -1 if the view is not playing, 0 when paused, and -2 if
        // closing the stream did not return true.
        val channelInfo = playerDataMap[viewId] ?: return -2

        // 未播放则直接返回
        if (!channelInfo.isPlaying) {
            AppLogger.logDebug(
                logTag, "pauseLiveStream playerIndex : $playerIndex" + ",isPlaying=false"
            )
            return -1
        }
        // 若已经处于暂停状态，直接通知并返回
        if (channelInfo.isPlaying && channelInfo.isPaused) {
            AppLogger.logDebug(
                logTag,
                "pauseLiveStream playerIndex : " + playerIndex + ",isPlaying = true, isPaused = true"
            )

            viewManager.setAudioEnabled(viewManager.getPlayerViewId(playerIndex), true)
            eventListener?.onPlayerStatus(
                playerIndex, PlayerStatus.PAUSE, channelInfo.devId
            )
            channelInfo.isPlaying = false
            AppLogger.logDebug(logTag, "pauseLiveStream isPlaying  = false")
            channelInfo.playerStatus = PlayerStatus.PAUSE
            channelInfo.isPaused = true
            channelInfo.isAudioOpen = false
            channelInfo.startOpenTime = 0
            channelInfo.needNotifyVideoSuccess = true
            channelInfo.needNotifyAudioSuccess = true
            channelInfo.needNotifyTalkSuccess = true
            return 0
        }

        // 关闭音频与通道对讲（如果存在）
        closeAudio(playerIndex)
        closeChTalk(playerIndex)
        AppLogger.logDebug(
            logTag, "pauseLiveStream playerIndex : $playerIndex" + " closeLiveStream 1"
        )
        // 真正关闭实时流
        val result = deviceAccessManager?.closeLiveStream(channelInfo.taskId, false)

        AppLogger.logDebug(
            logTag, "pauseLiveStream playerIndex : $playerIndex" + " closeLiveStream 2"
        )

        viewManager.setAudioEnabled(viewManager.getPlayerViewId(playerIndex), true)
        // 更新播放状态并通知 UI
        eventListener?.onPlayerStatus(
            playerIndex, PlayerStatus.PAUSE, channelInfo.devId
        )

        // State is switched to paused whatever the close result was; only the return value reports
        // the failure.
        channelInfo.isPlaying = false
        AppLogger.logDebug(logTag, "pauseLiveStream isPlaying  = false")
        channelInfo.playerStatus = PlayerStatus.PAUSE
        channelInfo.isPaused = true
        channelInfo.isAudioOpen = false
        // Kept so that resumePausedLiveStream restarts only streams paused with isAutoPause true,
        // such as those paused by onPlayerModeChanged.
        channelInfo.isAutoPause = isAutoPause

        //清空任务参数，下次重新播放使用
        channelInfo.startOpenTime = 0
        channelInfo.needNotifyVideoSuccess = true
        channelInfo.needNotifyAudioSuccess = true
        channelInfo.needNotifyTalkSuccess = true
        // Clearing the cached codec and frame size makes onStreamTaskSuccess learn them again from
        // the first sized frame after the stream is reopened.
        channelInfo.encodeType = 0
        channelInfo.frameWidth = 0
        channelInfo.frameHeight = 0
        channelInfo.playbackSpeed = 1f

        return if (result == true) 0 else -2
    }

    /**
     * Opens a live stream on a view. With needCheckStatus, it returns -1 if any view (this one
     * included) is already playing the same device and channel; it returns -2 if the index has no
     * view data and 0 otherwise. 0 is also returned when addTask gives null or a non-positive ID,
     * in which case no task is registered and the view stays LOADING.
     */
    fun playChannel(
        playerIndex: Int,
        devId: String,
        channelIndex: Int,
        streamType: Int,
        byAudio: Int,
        changeLiveStreamInfo: ChangeLiveStreamInfo?,
        needCheckStatus: Boolean,
        defaultOffline: Boolean?
    ): Int {
        AppLogger.logDebug(
            logTag,
            "playChannel playerIndex=" + playerIndex + ",devId=" + devId + " ,channelIndex=" + channelIndex + ",streamType=" + streamType + ",byAudio=" + byAudio + ",needCheckStatus=" + needCheckStatus + ",defaultOffline=" + defaultOffline + ",changeLiveStreamInfo=" + changeLiveStreamInfo
        )
        val viewId = viewManager.getPlayerViewId(playerIndex)
        if (needCheckStatus) {
            playerDataMap.forEach { (_, playerData) ->
                if (playerData.devId == devId && playerData.channelIndex == channelIndex && playerData.isPlaying) {
                    return -1
                }
            }
        }

        val channelInfo = playerDataMap[viewId] ?: return -2
        // Read before closing so the previous error is still known: it chooses between showing the
        // error again and setStreamIndex, and it is written back so that a success in
        // onStreamTaskError can check it with isConnectFailure and clear it.
        val lastErrorCode = channelInfo.lastErrorCode

        //当前播放则关闭
        if (channelInfo.isPlaying) {
            // An open stream on this view is closed first so that its task does not keep feeding
            // the view whose state is reset below.
            closeLiveStream(playerIndex)
        }
        // 更新通道状态
        channelInfo.isPlaying = true
        channelInfo.isPaused = false
        channelInfo.isAutoPause = false
        channelInfo.playerStatus = PlayerStatus.LOADING
        channelInfo.devId = devId
        channelInfo.channelIndex = channelIndex
        channelInfo.isDefaultOffline = defaultOffline == true
        channelInfo.isAudioOpen = byAudio == 1
        channelInfo.startOpenTime = System.currentTimeMillis()
        channelInfo.needNotifyVideoSuccess = true
        channelInfo.needNotifyAudioSuccess = true
        channelInfo.needNotifyTalkSuccess = true
        channelInfo.encodeType = 0
        channelInfo.frameWidth = 0
        channelInfo.frameHeight = 0
        channelInfo.playbackSpeed = 1f
        // A leftover failure, for example DISCONNECT_130001 in live mode, makes the view show
        // STOP_REFRESH again until a success result arrives; with no error or 200, the stream view
        // is selected at once.
        if (lastErrorCode != null && lastErrorCode != DeviceErrorCode.ERRCODE_SUCCESS_200) {
            setErrorPlayStatus(viewId, lastErrorCode)
        } else {
            viewManager.setStreamIndex(viewId)
        }
        channelInfo.lastErrorCode = lastErrorCode
        eventListener?.onPlayerStatus(
            playerIndex, PlayerStatus.LOADING, channelInfo.devId
        )

        //实况流
        // 创建实况流任务
        val mTaskId = deviceAccessManager?.liveTaskManager?.addTask(LiveStreamTask().apply {
            dwTaskId = 0
            this.devId = devId
            chIndex = channelIndex
            this.streamType = streamType
            this.byAudio = byAudio
            this.changeLiveStreamInfo = changeLiveStreamInfo
            this.deviceStreamTaskObserver = this@PlayerController
        })
        AppLogger.logDebug(logTag, "createLiveStreamTask mTaskId : $mTaskId")

        if (mTaskId != null && mTaskId > 0) {
            channelInfo.taskId = mTaskId
            channelInfo.lastErrorCode = lastErrorCode
            // Registers the task-to-view link that both stream callbacks need; frames for a task
            // with no entry here map to -1 and are dropped.
            taskPlayerMap[mTaskId] = viewId
            // The stored parameters are what resumePausedLiveStream replays later. mainStream is
            // true only for streamType 0, e.g. streamType 1 gives mainStream false.
            taskMap[mTaskId] = BaseTask(
                PlayerCtrlTaskType.OPEN_LIVE_STREAM, devId, channelIndex, streamType, byAudio
            ).apply {
                this.lastChangeLiveStreamInfo = changeLiveStreamInfo
                this.videoSize.mainStream = this.streamType == 0
                this.videoSize.streamType = this.streamType
            }

            deviceAccessManager?.removeTask(mTaskId)

            // 如果通道要求打开声音，则打开
            if (channelInfo.isAudioOpen) {
                openAudio(playerIndex)
            }
        }
        return 0
    }

    /**
     * 恢复自动暂停的直播流
     *
     * @param playerIndex 播放通道索引
     */
    fun resumePausedLiveStream(playerIndex: Int) {
        AppLogger.logDebug(
            logTag, "resumePausedLiveStream playerIndex : $playerIndex" + ",onlyAutoPaused=true"
        )
        val viewId = viewManager.getPlayerViewId(playerIndex)

        // 检查通道信息是否存在
        val channelInfo = playerDataMap[viewId] ?: return

        // 仅恢复未播放且自动暂停的直播流
        if (channelInfo.isPlaying || !channelInfo.isPaused || (channelInfo.isPaused && !channelInfo.isAutoPause)) {
            AppLogger.logDebug(
                logTag,
                "resumePausedLiveStream playerIndex : " + playerIndex + ",isPlaying=" + channelInfo.isPlaying + ",isPaused=" + channelInfo.isPaused + ",isAutoPause=" + channelInfo.isAutoPause + ","

            )
            return
        }

        // The parameters come from the BaseTask of the last task; if that entry is missing,
        // nothing is replayed.
        val channelInfoOld = taskMap[channelInfo.taskId]

        // 恢复通道
        channelInfoOld?.let {
            // needCheckStatus is false so that a second view showing the same channel does not
            // block the resume; isDefaultOffline is carried over.
            playChannel(
                playerIndex,
                it.devId,
                it.channelIndex,
                it.streamType,
                it.byAudio,
                it.lastChangeLiveStreamInfo,
                false,
                channelInfo.isDefaultOffline
            )
        }
    }


    /**
     * 将播放信息数据设置为异常状态
     *
     */
    fun setErrorPlayStatus(viewId: Int, errorCode: DeviceErrorCode?) {
        val isLive = playerType == PlayerType.LIVE
        // 实况下这些错误显示为可刷新状态
        val refreshErrors = mutableListOf<DeviceErrorCode?>(
            DeviceErrorCode.ERRCODE_FAIL_201,//系统未预料到的其他错误
            DeviceErrorCode.ERRCODE_NO_RESOURCE_INFO_306,//设备无资源。
            DeviceErrorCode.ERRCODE_NODE_DISCONNECT_602,//节点断链了
            DeviceErrorCode.ERRCODE_NET_CONNERROR_604,//设备网络连接错误，在网络连接结果里表示设备连接上级失败
            DeviceErrorCode.ERRCODE_NO_SUPPUT_STREAM_TYPE_606,//设备不支持当前流
            DeviceErrorCode.ERRCODE_DEVICE_OFFLINE,//设备离线，在p2p过程返回没在线
            DeviceErrorCode.ERRCODE_DEVICE_DVR_OFFLINE,
            DeviceErrorCode.DISCONNECT_130001
        )
        if (isLive) {
            refreshErrors.add(DeviceErrorCode.ERRCODE_NO_RESOURCE_304)//设备已达到最大的预览/回放数
        }
        val errIndex = refreshErrors.indexOf(errorCode)
        val status = if (isLive && errIndex != -1) {
            PlayerStatus.STOP_REFRESH
        } else {
            PlayerStatus.ERROR
        }
        AppLogger.logDebug(
            "TAG",
            "NetResumeDebug setErrorPlayStatus errorCode=$errorCode; index = $errIndex; playerStatus= $status "
        )

        // 映射错误码到字符串
        val errInfo = errorCode!!.code
        val isPlayback = playerType == PlayerType.PLAYBACK
        // Message lookup order: the playback no-data table (playback only), then the general table
        // keyed by the same code, then the localized generic connect-error text.
        val messages = if (activity == null) "" else {
            (if (isPlayback) {
                PlayerErrorMessages.noDataMessages[errInfo]
            } else {
                null
            }) ?: PlayerErrorMessages.messages[errInfo]
            ?: // 通用连接错误兜底
            CommonUtils.getLocalizedString("playerctrl_connect_error")
        }

        viewManager.notifyStatus(viewId, status, messages)
    }

    /**
     * 开始录像
     * @param dirPath 保存目录
     * @param fileName 文件名
     */
    fun startRecorder(dirPath: String, fileName: String) {
        CoroutineScope(Dispatchers.IO).launch {
            startRecorderTask(dirPath, fileName)
        }
    }

    /**
     * 若其他通道正在录像则停止录像
     *
     * @param playerIndex 当前播放通道索引
     */
    fun stopOtherRecorder(playerIndex: Int) {
        var selectedPlayerId = viewManager.getPlayerViewId(playerIndex)
        playerDataMap.forEach { playerViewId, channelViewData ->
            if (channelViewData.isRecord && playerViewId != selectedPlayerId) {
                stopRecorder()
            }
        }
    }

    /**
     *  停止录像
     *
     */
    fun stopRecorder() {
        CoroutineScope(Dispatchers.IO).launch {
            stopRecorderTask()
        }
    }

    override fun getNoDataHint(): String {
        return CommonUtils.getLocalizedString("playerctrl_nodata_playback")
    }

    //region PlayerCtrlCallback 实现

    /**
     * 回调处理：播放器视图被触摸的事件。
     * @param playerId 播放器id
     */
    override fun onVideoViewTouched(playerId: Int) {
        eventListener?.let {
            val playerIndex = toPlayerIndex(playerId)
            val mainHandler = Handler(Looper.getMainLooper())

            val task: Runnable = ViewEventTask(it, playerIndex, 0)
            mainHandler.post(task)
        }
    }

    /**
     * 处理渲染帧回调，记录渲染时间并上报渲染进度。
     *
     * @param playerId 播放器ID
     * @param renderFrame 渲染帧信息
     */
    override fun onRenderFrame(playerId: Int, renderFrame: RenderFrameBean) {
        val channelInfo = playerDataMap[playerId] ?: return
        channelInfo.lastRenderedFrameTimeStamp = renderFrame.timeStamp

        if (channelInfo.startOpenTime < System.currentTimeMillis()) {
            channelInfo.startOpenTime = System.currentTimeMillis()
        }

        eventListener?.let {
            val playerIndex = toPlayerIndex(playerId)
            // 时间变化时才上报
            val timeMs = renderFrame.timeStamp / 1000 / 1000
            val last = it.lastRenderTimes[playerIndex]
            if (last == null || timeMs != last) {
                it.lastRenderTimes[playerIndex] = timeMs

                val mainHandler = Handler(Looper.getMainLooper())
                val task: Runnable = RenderFrameTask(
                    it, playerIndex, timeMs
                )
                mainHandler.post(task)
            }
        }
    }

    /**
     * 内部录像 所有段录像完成后的回调
     *
     * @param playerId 播放器视图ID
     * @param fileName 文件名
     * @param filePath 文件路径
     * @param bitmap   截图
     */
    override fun onRecordFileSaved(
        playerId: Int,
        fileName: String,
        filePath: String,
        bitmap: Bitmap?,
        recDuration: Long,
        recStartTime: Long,
        recEndTime: Long,
    ) {
        val playerIndex = toPlayerIndex(playerId)
        // 获取通道信息
        val channelInfo = playerDataMap[playerId] ?: return
        eventListener?.onStopPartRecorder(
            playerIndex,
            channelInfo.devId.ifEmpty { channelInfo.recDevId },
            if (channelInfo.channelIndex == -1) channelInfo.recChannelIndex else channelInfo.channelIndex,
            fileName,
            filePath,
            bitmap,
            recDuration,
            recStartTime,
            recEndTime
        )
    }

    /**
     * 处理播放器模式改变的回调，根据新的模式更新播放状态和UI。
     *
     * @param currMode 新的播放模式
     * @param playerId 播放器ID
     */
    override fun onPlayerModeChanged(currMode: PlayerMode, playerId: Int) {
        val start = System.currentTimeMillis()
        try {
            val playerIndex = toPlayerIndex(playerId)

            if (currMode == PlayerMode.ONE) {
                // 暂停其他播放通道，仅保留当前播放通道
                for (i in 0 until PlayerMode.SIXTEEN.type) {
                    if (i != playerIndex) {
                        pauseLiveStream(i, true)
                    }
                }
            } else {
                // 恢复暂停的直播流
                for (i in 0 until currMode.type) {
                    resumePausedLiveStream(i)
                }

            }

            eventListener?.let {
                val mainHandler = Handler(Looper.getMainLooper())

                val task: Runnable = PlayerEventRunnable(
                    it, playerIndex, currMode, 4
                )
                mainHandler.post(task)

            }
        } finally {
            AppLogger.logDebug("logCostTime", "onVideoViewDoubleClick costtime = ${System.currentTimeMillis() - start}")
        }
    }

    /**
     * 回调刷新图标点击事件。
     * @param playerId 播放器id
     */
    override fun onRefreshIconSelected(playerId: Int, isSelect: Boolean) {
        AppLogger.logInfo(app.util.TagAndTextUtils.tagOf(this), "onRefreshIconClick playerId=$playerId; isSelect=$isSelect")
        eventListener?.let {
            val playerIndex = toPlayerIndex(playerId)
            val mainHandler = Handler(Looper.getMainLooper())

            val task: Runnable = PlayRefreshTask(
                it, playerIndex, isSelect, 1
            )
            mainHandler.post(task)

        }
    }

    /**
     * 拖动回调拖动事件。
     * @param playerId 播放器id
     */
    override fun onDrag(playerId: Int, info: DragBean) {
        val playerIndex = toPlayerIndex(playerId)
        eventListener?.let {
            val mainHandler = Handler(Looper.getMainLooper())
            val task: Runnable = PlayerEventRunnable(
                it, playerIndex, info, 3
            )
            mainHandler.post(task)
        }
    }

    /**
     * 视图交换事件。
     * @param playerId1 播放器id1
     * @param playerId2 播放器id2
     */
    override fun onViewSwapped(playerId1: Int, playerId2: Int) {
        eventListener?.let {
            val playerIndex1 = toPlayerIndex(playerId1)
            val playerIndex2 = toPlayerIndex(playerId2)

            val mainHandler = Handler(Looper.getMainLooper())
            val task: Runnable = VideoExchangeRunnable(
                playerIndex1, playerIndex2, 1, it
            )
            mainHandler.post(task)

        }
    }

    /**
     * 首帧渲染完成回调。
     * @param playerId 播放器id
     */
    override fun onFirstFrameRendered(playerId: Int, timeStamp: Long) {
        val channelInfo = playerDataMap[playerId] ?: return
        eventListener?.let {
            val playerIndex = toPlayerIndex(playerId)

            // 获取通道UI信息
            val devId = channelInfo.devId
            val channelIndex = channelInfo.channelIndex
            val decIntervalMs = viewManager.activeLayout?.getDecodeInterval(playerId) ?: 0L
            val renderIntervalMs = viewManager.activeLayout?.getRenderInterval(playerId) ?: 0L
            AppLogger.logInfo("[WysPlayer]", "onRenderedFirstFrame")
            val mainHandler = Handler(Looper.getMainLooper())
            val task: Runnable = FirstFrameRunnable(
                it,
                playerIndex,
                devId,
                channelIndex,
                timeStamp,
                decIntervalMs,
                renderIntervalMs,
                1
            )
            mainHandler.post(task)
        }
    }

    /**
     * 视图失焦回调。
     *
     * @param playerId 玩家 View ID。
     */
    override fun onVideoViewFocusLost(playerId: Int) {
        eventListener?.let {
            val playerIndex = toPlayerIndex(playerId)
            val mainHandler = Handler(Looper.getMainLooper())

            val task: Runnable = ViewEventTask(it, playerIndex, 1)
            mainHandler.post(task)
        }
    }

    /**
     * 截图成功回调。
     *
     * @param playerId 玩家 View ID。
     * @param data 截图信息。
     */

    override fun onCaptureSuccess(playerId: Int, data: CaptureBean) {
        eventListener?.let {
            val playerIndex = toPlayerIndex(playerId)
            if (it.activity != null) {
                val fileName = data.path.substringAfterLast("/", data.path)
                AppLogger.logDebug(
                    it.logTag, "onCaptureSuccess $playerIndex, ${data.scene}, $fileName"
                )

                val controller = it.controller
                val devId = controller.playerDataMap[controller.viewManager.getPlayerViewId(playerIndex)]?.devId ?: ""
                val ch = controller.playerDataMap[controller.viewManager.getPlayerViewId(playerIndex)]?.channelIndex ?: -1
                when (data.scene) {
                    "VIDEO" -> {
                        VideoCapture.handleCapture(data, it.playerId, playerIndex, devId, ch, it.flutterApi)
                    }

                    "SEARCH" -> {
                        // 无需处理
                    }

                    else -> {
                        AppLogger.logWarning(it.logTag, "unSupport capture scene ${data.scene}")
                    }
                }

            }

            // One waiting callback is taken from the listener's queue for each capture, in
            // first-in-first-out order, whether or not an activity is set.
            it.eventQueue.poll()?.invoke(data)
        }
    }

    //内部录像 单个文件录像完成后的回调
    override fun onRecordStopped(
        playerId: Int,
        fileName: String,
        filePath: String,
        bitmap: Bitmap?,
        recDuration: Long,
        recStartTime: Long,
        recEndTime: Long,
    ) {
        val playerIndex = toPlayerIndex(playerId)
        // 获取通道信息
        val channelInfo = playerDataMap[playerId] ?: return
        channelInfo.isRecord = false
        eventListener?.let {
            it.onStopRecorder(
                playerIndex,
                channelInfo.devId.ifEmpty { channelInfo.recDevId },
                if (channelInfo.channelIndex == -1) channelInfo.recChannelIndex else channelInfo.channelIndex,
                fileName,
                filePath,
                bitmap,
                recDuration,
                recStartTime,
                recEndTime
            )
        }
    }

    //内部录像 单个文件录像开始后的回调
    override fun onRecordStarted(playerId: Int, fileName: String, filePath: String) {
        // Sets isRecord, which stopOtherRecorder checks, then posts the start notification with
        // the view's current device ID and channel.
        val playerIndex = toPlayerIndex(playerId)
        // 获取通道信息
        val channelInfo = playerDataMap[playerId] ?: return
        channelInfo.isRecord = true
        eventListener?.let {
            val mainHandler = Handler(Looper.getMainLooper())

            val task: Runnable = RecorderStartTask(
                channelInfo.devId, playerIndex, channelInfo.channelIndex, 1, it
            )
            mainHandler.post(task)

        }
    }

    /**
     * 设置播放器模式。
     * @param mode 播放器模式
     */
    override fun setPlayerMode(mode: PlayerMode) {
        playerMode = mode
    }

    override fun onVideoViewSelected(playerId: Int) {
        AppLogger.logDebug(logTag, "onVideoViewSelected playerId = $playerId")
        eventListener?.let {
            val playerIndex = toPlayerIndex(playerId)
            val mainHandler = Handler(Looper.getMainLooper())

            val task: Runnable = ViewEventTask(it, playerIndex, 2)
            mainHandler.post(task)

        }
    }

    /**
     * 当流任务发生错误时调用此方法。
     *
     * @param streamTaskID 流任务的唯一标识符。
     * @param taskErrorValue 错误值，表示发生的具体错误类型。
     */
    override fun onStreamTaskError(streamTaskID: Int, taskErrorValue: Int) {
        val channelInfo = taskMap[streamTaskID]
        val playerIndex = taskPlayerMap[streamTaskID] ?: -1
        val isAudioOpen = playerDataMap[playerIndex]?.isAudioOpen
        val playerId = toPlayerIndex(playerIndex)

        // 根据错误类型处理不同的逻辑
        channelInfo?.also { task ->
            taskPlayerMap[streamTaskID]?.takeIf { it != -1 }?.let { playerIndex ->

                when (task.taskType) {
                    // Live results: 200 undoes a connect failure on record; 206, 401 and 605 drop
                    // the cached size and any pending or last stream change; NOAUTH with audio
                    // open is reported as an audio auth error; other codes stop the stream only if
                    // their enum ordinal is in the set listed.
                    PlayerCtrlTaskType.OPEN_LIVE_STREAM -> {
                        if (taskErrorValue == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                            val channelInfoNow = playerDataMap[playerIndex]
                            //P2P与节点错误恢复处理
                            if (isConnectFailure(channelInfoNow?.lastErrorCode)) {
                                viewManager.setStreamIndex(playerIndex)

                                playerDataMap[playerIndex]?.lastErrorCode = null
                            }
                        } else if (taskErrorValue == DeviceErrorCode.ERRCODE_OTHER_ERROR_206.code || taskErrorValue == DeviceErrorCode.ERRCODE_NOSUPPUT_401.code || taskErrorValue == DeviceErrorCode.ERRCODE_ADAPTION_NOT_OPEN_605.code) {
                            task.videoSize.clearSize()
                            task.lastChangeLiveStreamInfo = null
                            task.waitChangeLiveStreamInfo = null
                        } else if (taskErrorValue == DeviceErrorCode.ERRCODE_NOAUTH_536870953.code && isAudioOpen == true) {
                            // 音频权限错误
                            eventListener?.onPlayerError(
                                playerId, task.devId, DeviceErrorCode.ERRCODE_NO_AUDIO_AUTH
                            )
                            return
                        } else {
                            // 按错误码枚举序号判断是否进入异常状态
                            val ordinal = DeviceErrorCodes.fromCode(taskErrorValue).ordinal
                            if (ordinal == 32 || ordinal in 6..10 || ordinal in 13..19 || ordinal in 22..24
                                || ordinal in 27..30 || ordinal in 41..44 || ordinal in 50..55
                            ) {
                                //异常处理
                                errorLiveStream(playerId, DeviceErrorCodes.fromCode(taskErrorValue))
                            }
                        }
                    }

                    // Playback works the same way, but 200 also clears a leftover NO_DATA_603 when
                    // treatNoDataAsSuccess is set, and STREAM_END_601 always closes the playback
                    // and marks the view as failed.
                    PlayerCtrlTaskType.OPEN_PLAYBACK_STREAM -> {
                        if (taskErrorValue == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                            val channelInfoNow = playerDataMap[playerIndex]
                            //P2P与节点错误恢复处理
                            if (isConnectFailure(channelInfoNow?.lastErrorCode)) {
                                viewManager.setStreamIndex(playerIndex)
                                playerDataMap[playerIndex]?.lastErrorCode = null
                            }
                            else {
                                // Treat NO_DATA_603 as success if configured
                                val no = playerDataMap[playerIndex]?.lastErrorCode ?: 0
                                if ((no == DeviceErrorCode.ERRCODE_NO_DATA_603) && treatNoDataAsSuccess) {
                                    viewManager.setStreamIndex(playerIndex)

                                    playerDataMap[playerIndex]?.lastErrorCode = null
                                }
                            }
                        } else if (taskErrorValue == DeviceErrorCode.ERRCODE_OTHER_ERROR_206.code || taskErrorValue == DeviceErrorCode.ERRCODE_NOSUPPUT_401.code || taskErrorValue == DeviceErrorCode.ERRCODE_ADAPTION_NOT_OPEN_605.code) {
                            task.videoSize.clearSize()
                            task.lastChangeLiveStreamInfo = null
                            task.waitChangeLiveStreamInfo = null

                        } else if (taskErrorValue == DeviceErrorCode.ERRCODE_STREAM_END_601.code) {
                            //停止播放
                            closePlayback(playerId)
                            errorPlayback(playerId, DeviceErrorCodes.fromCode(taskErrorValue))
                        } else {
                            // 按错误码枚举序号判断是否进入异常状态
                            val ordinal = DeviceErrorCodes.fromCode(taskErrorValue).ordinal
                            if (ordinal == 32 || ordinal in 6..10 || ordinal in 13..19 || ordinal in 22..24
                                || ordinal in 27..30 || ordinal in 41..44 || ordinal in 50..55
                            ) {
                                //异常处理
                                errorPlayback(playerId, DeviceErrorCodes.fromCode(taskErrorValue))
                            }
                        }
                    }

                    PlayerCtrlTaskType.OPEN_CH_TALK -> {
                        AppLogger.logInfo(app.util.TagAndTextUtils.tagOf(this),
                            "OPEN_CH_TALK Result, dwErrCode = $taskErrorValue, playerId = $playerIndex, channelInfo.devId = ${task.devId}, channelInfo.channelIndex = ${task.channelIndex}")
                        // 更新通道信息
                        playerDataMap[playerIndex]?.isTalkOpen = true
                        if (taskErrorValue == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                            // 展示成功
                            if (playerIndex != -1) {
                                val playViewId = playerIndex
                                viewManager.activeLayout?.let { layout ->
                                    val message = Message.obtain()
                                    message.what = 1048577
                                    message.arg1 = 1052706
                                    message.arg2 = playViewId
                                    layout.onInterceptEventMessage(message)
                                }
                                // On success the recorder-error callback gets a null code; on
                                // failure it gets the code mapped from the value.
                                eventListener?.onRecorderError(
                                    playerId, task.devId, null
                                )
                            }
                        } else {
                            val errorCode = DeviceErrorCodes.fromCode(taskErrorValue)
                            // 关闭对讲
                            closeChTalk(playerId)
                            eventListener?.onRecorderError(
                                playerId, task.devId, errorCode
                            )
                        }
                    }

                    else -> {
                    }
                }

                eventListener?.onPlayerError(
                    playerId, task.devId, DeviceErrorCodes.fromCode(taskErrorValue)
                )

            }
        }
    }

    /**
     * 当流任务成功时调用此方法。
     *
     * @param streamTaskID 流任务的唯一标识符。
     * @param data 流数据，表示接收到的流信息。
     * @param limitSpeed 限制速度。
     */
    override fun onStreamTaskSuccess(streamTaskID: Int, data: ByteArray?, limitSpeed: Int) {
        val render = viewManager
        val channelInfo = taskMap[streamTaskID]
        val playerIndex = taskPlayerMap[streamTaskID] ?: -1
        // Flags are read once before processing, so notifications below use the state as it was
        // when the pack arrived.
        val oldChannelInfo = playerDataMap[playerIndex]
        val isPlaying = oldChannelInfo?.isPlaying
        val isPaused = oldChannelInfo?.isPaused ?: false
        val isAudioOpen = oldChannelInfo?.isAudioOpen
        val isAudioPlayOpen = oldChannelInfo?.isTalkOpen
        val oldStreamType = oldChannelInfo?.talkStreamEncodeTYpe

        val playerId = toPlayerIndex(playerIndex)
        // 检查数据有效性
        if (channelInfo == null || channelInfo.channelIndex < 0 || playerIndex <= 0 || data == null) {
            return
        }

        // 将数据解析为 AVPack
        val streamData = AVPackParser.parseAVPack(channelInfo.channelIndex, data)

        var notifyVideoSuccess = false
        var notifyAudioSuccess = false
        var videoSizeChange = false
        var notifyTalkSuccess = false
        // 检查帧数据是否有效
        streamData?.let { pack ->
            // 处理时间戳
            if (pack.mLRelativeTime == 0L && pack.mLTime != 0L) {
                pack.mLRelativeTime = pack.mLTime
            }
            if (pack.mLRelativeTime != 0L && pack.mLTime == 0L) {
                pack.mLTime = pack.mLRelativeTime
            }

            // Packs with mStreamType 8 update the stored talk encode type whenever it differs;
            // this is the value later sent through updateEncodeType.
            if (pack.mStreamType == 8) {
                if (oldStreamType == null || pack.mIEncodeType != oldStreamType
                ) {
                    playerDataMap[playerIndex]?.talkStreamEncodeTYpe = pack.mIEncodeType
                }
            }

            // 当前正在播放或已经暂停
            if (isPlaying == true || isPaused) {
                // Target frames are sent with the cached frame size put into the pack, rather than
                // the size the pack carried.
                if (pack.isTargetFrame()) {
                    pack.also {
                        it.mIVideoWidth = playerDataMap[playerIndex]?.frameWidth ?: 0
                        it.mIVideoHeight = playerDataMap[playerIndex]?.frameHeight ?: 0
                    }
                    render.sendAvData(playerIndex, pack)
                } else if (pack.isAudio()) {
                    render.sendAvData(playerIndex, pack)
                } else if (pack.isVideo()) {
                    // 修改分辨率后，尺寸与目标不符的帧需要过滤
                    val waitChangeLiveStreamInfo = channelInfo.waitChangeLiveStreamInfo
                    // While a resolution change is under way, video frames of the old size are
                    // dropped and match is set to false. The first frame with the requested width
                    // and height ends the wait.
                    if (waitChangeLiveStreamInfo?.changing == true) {
                        if (waitChangeLiveStreamInfo.videoWidth != pack.mIVideoWidth || waitChangeLiveStreamInfo.videoHeight != pack.mIVideoHeight) {
                            AppLogger.logInfo(
                                logTag,
                                "invalid pack changeWidth:${waitChangeLiveStreamInfo.videoWidth} packWidth:${pack.mIVideoWidth} changeHeight:${waitChangeLiveStreamInfo.videoHeight} packHeight:${pack.mIVideoHeight}"
                            )
                            waitChangeLiveStreamInfo.match = false
                            return
                        } else {
                            // 合法的pack
                            channelInfo.waitChangeLiveStreamInfo = null
                        }
                    }

                    // 处理正在修改直播流信息
                    channelInfo.waitChangeLiveStreamInfo?.let { changeInfo ->
                        if (changeInfo.match) {
                            changeInfo.changing = true
                            deviceAccessManager?.also { accessManager ->
                                val taskManager = accessManager.liveTaskManager
                                val encodeType = changeInfo.encodeType
                                val encodeMode = changeInfo.encodeMode
                                if (streamTaskID != 0) {
                                    // 取该任务下第一个已分配底层任务ID的任务
                                    val liveTask = taskManager.runningTasks.filterValues { it.taskId == streamTaskID }.entries
                                        .firstOrNull { it.value.dwTaskId != 0 }
                                    if (liveTask != null) {
                                        val dwTaskId = liveTask.value.dwTaskId
                                        AppLogger.logDebug(taskManager.logTag, "ChangeLiveStream dwTaskId=$dwTaskId")
                                        NetClientProtocol.getInstance().ChangeLiveStream(
                                            dwTaskId,
                                            changeInfo.videoWidth,
                                            changeInfo.videoHeight,
                                            encodeType,
                                            encodeMode,
                                            changeInfo.rate,
                                            changeInfo.level,
                                            changeInfo.quality,
                                            changeInfo.gop
                                        )
                                    }
                                }
                            }
                            // 启动协程处理任务
                            GlobalScope.launch {
                                delay(500)
                                channelInfo.videoSize.mainStream = (channelInfo.streamType == 0)
                                channelInfo.lastChangeLiveStreamInfo = changeInfo
                                channelInfo.waitChangeLiveStreamInfo = null
                            }
                        }

                        // 如果正在修改，则不处理该帧
                        return
                    }



                    // 实况只处理与任务码流类型一致的视频帧
                    if (channelInfo.taskType == PlayerCtrlTaskType.OPEN_LIVE_STREAM && channelInfo.streamType != pack.mStreamType) {
                        return
                    }
                    // Any accepted video frame refreshes startOpenTime and records success as the
                    // last error code.
                    playerDataMap[playerIndex]?.startOpenTime = System.currentTimeMillis()
                    playerDataMap[playerIndex]?.lastErrorCode = DeviceErrorCode.ERRCODE_SUCCESS_200


                    // Sized frames update the cache, and zero-sized frames take the cached codec
                    // and size, so the renderer always gets dimensions once one sized frame has
                    // arrived.
                    if (pack.mIVideoWidth != 0 && pack.mIVideoHeight != 0) {
                        playerDataMap[playerIndex]?.encodeType = pack.mIEncodeType
                        playerDataMap[playerIndex]?.frameWidth = pack.mIVideoWidth
                        playerDataMap[playerIndex]?.frameHeight = pack.mIVideoHeight
                    } else {
                        // 兼容没有分辨率的帧
                        pack.mIEncodeType = playerDataMap[playerIndex]?.encodeType ?: 0
                        pack.mIVideoWidth = playerDataMap[playerIndex]?.frameWidth ?: 0
                        pack.mIVideoHeight = playerDataMap[playerIndex]?.frameHeight ?: 0
                    }
                    if (channelInfo.taskType == PlayerCtrlTaskType.OPEN_PLAYBACK_STREAM) {
                        // mLTime divided by 1,000,000 gives seconds. For frames at or past
                        // startTime, startTime moves forward (mLTime 90,500,000 gives 90) and
                        // byFrameType 4 is rewritten to 0.
                        if (pack.mLTime >= channelInfo.startTime * 1000000L) {
                            if (pack.byFrameType == 4) {
                                pack.byFrameType = 0
                            }
                            channelInfo.startTime = (pack.mLTime / 1000000L).toInt()
                        }
                    }


                    // 在回放关键帧时根据分辨率计算资源权重
                    val limitWeight = if (pack.isKeyFrame() && playerType == PlayerType.PLAYBACK) {
                        resourceLock.lock()
                        val videoWeight = playerDataMap[playerIndex]?.resourceWeight
                        val area = pack.mIVideoWidth * pack.mIVideoHeight
                        val newResourceWeight = when {
                            area >= 3840 * 2160 -> {
                                ResourceWeight.ResourceWeight_NINE
                            }

                            area >= 2560 * 1440 -> {
                                ResourceWeight.ResourceWeight_FOR
                            }

                            area >= 1920 * 1080 -> {
                                ResourceWeight.ResourceWeight_THREE
                            }

                            area >= 1440 * 1080 -> {
                                ResourceWeight.ResourceWeight_TWO
                            }

                            area >= 1280 * 1080 -> {
                                ResourceWeight.ResourceWeight_ONE
                            }

                            area > 0 -> {
                                ResourceWeight.ResourceWeight_ONE_HALF
                            }

                            else -> {
                                ResourceWeight.ResourceWeight_DEFAULT
                            }
                        }
                        var weightSum = 0f
                        // Sums the weights of view IDs 1 to 16 and truncates the total to an int.
                        // The new weight is added only if this view still holds DEFAULT; with a
                        // limit of 16, a truncated sum of 15 plus a new weight of 1 gives 16, so
                        // the weight is not stored and the overload check below fires.
                        for (viewId in 1 until 17) {
                            weightSum += playerDataMap[viewId]?.resourceWeight?.weight ?: 0f
                        }
                        var resourceWeightCount = weightSum.toInt()

                        if (videoWeight == ResourceWeight.ResourceWeight_DEFAULT) {
                            resourceWeightCount += newResourceWeight.weight.toInt()
                        }
                        if (resourceWeightCount < resourceLimit) {
                            playerDataMap[playerIndex]?.resourceWeight = newResourceWeight
                        }
                        resourceLock.unlock()
                        resourceWeightCount
                    } else {
                        0
                    }
                    // 回放解码资源超限处理
                    if (channelInfo.taskType == PlayerCtrlTaskType.OPEN_PLAYBACK_STREAM) {
                        // Over budget: the playback is closed, the view goes to ERROR with
                        // ERRCODE_RESOURCE_LIMIT, the listener gets the same code, and the frame
                        // is not rendered.
                        if (limitWeight >= resourceLimit) {
                            AppLogger.logError(
                                logTag,
                                "Decode overload!!! --> playerId = $playerIndex, resourceWeightCount = $limitWeight, avPack = $pack"
                            )
                            closePlayback(playerId)
                            errorPlayback(playerId, DeviceErrorCode.ERRCODE_RESOURCE_LIMIT)
                            eventListener?.onPlayerError(
                                playerId,
                                channelInfo.devId,
                                DeviceErrorCode.ERRCODE_RESOURCE_LIMIT
                            )
                            return
                        }
                        render.sendAvData(playerIndex, pack)
                    } else {
                        render.sendAvData(playerIndex, pack)
                    }
                }



                // Keyframes update width, height and mainStream on the task's VideoSize and flag
                // any change; they also pick up needNotifyVideoSuccess, so the first keyframe
                // after an open sends the PLAYING notice.
                when (channelInfo.taskType) {
                    PlayerCtrlTaskType.OPEN_LIVE_STREAM -> {
                        if (pack.isVideo()) {
                            if (pack.isKeyFrame()) {
                                // 更新分辨率
                                var videoSizeChange1 = false
                                if (channelInfo.videoSize.videoWidth != pack.mIVideoWidth) {
                                    channelInfo.videoSize.videoWidth = pack.mIVideoWidth
                                    videoSizeChange1 = true
                                }
                                if (channelInfo.videoSize.videoHeight != pack.mIVideoHeight) {
                                    channelInfo.videoSize.videoHeight = pack.mIVideoHeight
                                    videoSizeChange1 = true
                                }
                                if (channelInfo.videoSize.mainStream != (channelInfo.streamType == 0)) {
                                    channelInfo.videoSize.mainStream = (channelInfo.streamType == 0)
                                    videoSizeChange1 = true
                                }
                                // 记录码流类型
                                channelInfo.videoSize.streamType = channelInfo.streamType
                                notifyVideoSuccess =
                                    playerDataMap[playerIndex]?.needNotifyVideoSuccess ?: false
                                videoSizeChange = videoSizeChange1
                            }
                        } else if (pack.isAudio()) {
                            notifyAudioSuccess = playerDataMap[playerIndex]?.needNotifyAudioSuccess ?: false
                        }
                    }

                    PlayerCtrlTaskType.OPEN_PLAYBACK_STREAM -> {
                        if (pack.isVideo()) {
                            if (pack.isKeyFrame()) {
                                // 更新分辨率
                                var videoSizeChange1 = false
                                if (channelInfo.videoSize.videoWidth != pack.mIVideoWidth) {
                                    channelInfo.videoSize.videoWidth = pack.mIVideoWidth
                                    videoSizeChange1 = true
                                }
                                if (channelInfo.videoSize.videoHeight != pack.mIVideoHeight) {
                                    channelInfo.videoSize.videoHeight = pack.mIVideoHeight
                                    videoSizeChange1 = true
                                }
                                if (channelInfo.videoSize.mainStream != (channelInfo.streamType == 0)){
                                    channelInfo.videoSize.mainStream = (channelInfo.streamType == 0)
                                    videoSizeChange1 = true
                                }
                                // 记录码流类型
                                channelInfo.videoSize.streamType = channelInfo.streamType

                                notifyVideoSuccess =
                                    playerDataMap[playerIndex]?.needNotifyVideoSuccess ?:false
                                videoSizeChange = videoSizeChange1
                            }
                        } else if (pack.isAudio()) {
                            // Playback audio counts as a successful open only while audio is
                            // marked open; live audio uses needNotifyAudioSuccess without that
                            // check.
                            if (isAudioOpen == true) {
                                notifyAudioSuccess = playerDataMap[playerIndex]?.needNotifyAudioSuccess ?:false
                            }
                        }
                    }

                    // Talk packs send the encode type once per open (while talk is open) and again
                    // after each notifyTalkPressedState call.
                    PlayerCtrlTaskType.OPEN_CH_TALK -> {
                        notifyTalkSuccess = if (isAudioPlayOpen == true) {
                            playerDataMap[playerIndex]?.needNotifyTalkSuccess ?: false
                        } else {
                            false
                        }
                        // 处理对讲刷新展示
                        if (playerDataMap[playerIndex]?.refreshNotifyTalkSuccess == true) {
                            playerDataMap[playerIndex]?.refreshNotifyTalkSuccess = false

                            notifyTalkSuccess = true
                        }
                    }

                    else -> {
                    }
                }
            }

            // Runs once per open: clearing needNotifyVideoSuccess stops later keyframes from
            // repeating PLAYING, and startOpenTime set to 0 marks the open as finished.
            if (notifyVideoSuccess && !isPaused && playerIndex != -1) {
                playerDataMap[playerIndex]?.playerStatus = PlayerStatus.PLAYING

                playerDataMap[playerIndex]?.startOpenTime = 0
                playerDataMap[playerIndex]?.lastErrorCode = DeviceErrorCode.ERRCODE_SUCCESS_200
                playerDataMap[playerIndex]?.needNotifyVideoSuccess = false

                if (isAudioOpen == true) {
                    playerDataMap[playerIndex]?.needNotifyVideoSuccess = false
                }
                // 如果直播流正在加载，通知加载成功
                AppLogger.logDebug(logTag,
                    "onStreamTaskSuccess playerType=${playerType} onPlayStatusChanged playerIndex = $playerId,channelInfo=$channelInfo")
                eventListener?.onPlayerStatus(
                    playerId, PlayerStatus.PLAYING, channelInfo.devId
                )
                eventListener?.onDeviceChanged(channelInfo.devId)

                // 加速时修改速度值
                if (isPlaying == true) {
                    // 1. 获取上次的倍速值
                    val playbackSpeed = playerDataMap[playerIndex]?.playbackSpeed ?: 1f
                    // 2. 倍速不为 1 时恢复倍速播放
                    if (playbackSpeed != 1f) {
                        val speedTask = taskMap[streamTaskID]
                        val startTime = speedTask?.sourceTimeRange?.startTime?.format
                        // Seconds from mLTime; for UTC sources the local zone offset is
                        // subtracted. For example 100 seconds with an offset of 3600 gives -3500,
                        // which fails the > 0 check, so no keyframe change is sent.
                        var playStartTime = (pack.mLTime / 1000000L).toInt()
                        if (startTime == DeviceTimeFormat.UTC) {
                            val currentZone = ZonedDateTime.now()
                            playStartTime -= currentZone.offset.totalSeconds
                        }
                        val viewId = render.getPlayerViewId(playerId)
                        val oldSpeed = render.activeLayout?.getSpeed(viewId) ?: 1f
                        val playStartTimeMs = playStartTime * 1000L

                        AppLogger.logDebug(logTag,"changeSpeed playerIndex = $playerId, startTime = ${ContextUtils.formatTime(playStartTimeMs)}, speed = $playbackSpeed, oldSpeed=$oldSpeed")

                        val speedChannelInfo = playerDataMap[viewId]
                        if (speedChannelInfo != null && speedChannelInfo.isPlaying) {
                            speedChannelInfo.playbackSpeed = playbackSpeed
                            render.setPlaySpeed(viewId, playbackSpeed, false)
                            if (playStartTime > 0) {
                                // Speeds above 1 switch the task to keyframe-only play and speeds
                                // up to 1 switch it back; in both cases playback audio is then
                                // marked closed.
                                if (playbackSpeed > 1) {
                                    deviceAccessManager?.changeToKeyFramePlay(
                                        speedChannelInfo.taskId,
                                        true,
                                        playStartTimeMs //s->ms
                                    )
                                } else {
                                    if (playbackSpeed <= 1) {
                                        deviceAccessManager?.changeToKeyFramePlay(
                                            speedChannelInfo.taskId,
                                            false,
                                            playStartTimeMs //s->ms
                                        )
                                    }
                                }
                                closePlaybackAudio(playerId)
                            }

                        }
                    }
                }
            }

            // Clears needNotifyAudioSuccess, so audio success is reported once per open, and
            // passes the stored talk encode type (0 if none) to the listener.
            if (notifyAudioSuccess && !isPaused && playerIndex != -1) {
                playerDataMap[playerIndex]?.needNotifyAudioSuccess = false
                AppLogger.logDebug(logTag,
                    "onStreamTaskSuccess playerType=${playerType}  onAudioStatusChanged playerIndex = $playerId,channelInfo=$channelInfo")
                eventListener?.onDeviceChanged(
                    channelInfo.devId
                )

                //触发更新缓存编码类型
                val encodeType = playerDataMap[playerIndex]?.talkStreamEncodeTYpe ?:0
                eventListener?.updateEncodeType(playerId, encodeType)

            }

            // 更新对讲编码类型
            if (notifyTalkSuccess && !isPaused && playerIndex != -1) {
                playerDataMap[playerIndex]?.needNotifyTalkSuccess = false
                AppLogger.logDebug(logTag,
                    "onStreamTaskSuccess playerType=${playerType}  onTalkStreamEncodeTypeChanged playerIndex = $playerId,channelInfo=$channelInfo")


                val encodeType = playerDataMap[playerIndex]?.talkStreamEncodeTYpe ?:0
                eventListener?.updateEncodeType(playerId, encodeType)
            }
        }

        if (videoSizeChange) {
            AppLogger.logDebug(logTag,
                "onStreamTaskSuccess playerType=${playerType} onVideoFrameSizeChanged playerIndex = $playerId,channelInfo=$channelInfo")
        }

    }

    /**
     * Sends frId + 1 to the first preview task that has a native ID, e.g. frId 0 is sent as 1.
     * Nothing is sent if the view has no data, its taskId is 0, or no running task has a native
     * ID.
     */
    override fun onPlaybackIndexChanged(
        playerId: Int, frId: Int, frType: Int, isReverse: Boolean
    ) {
        playerDataMap[playerId]?.also { channelInfo ->
            val index = (frId + 1)
            deviceAccessManager?.let { accessManager ->
                val taskId = channelInfo.taskId
                val taskManager = accessManager.previewTaskManager
                if (taskId != 0) {
                    // 取该任务下第一个已分配底层任务ID的任务
                    val playbackTask = taskManager.runningTasks.filterValues { it.taskId == taskId }.entries
                        .firstOrNull { it.value.dwTaskId != 0 }
                    if (playbackTask != null) {
                        val dwTaskId = playbackTask.value.dwTaskId
                        AppLogger.logDebug(taskManager.logTag, "sendPlaybackIndex dwTaskId=$dwTaskId, index = $index")
                        NetClientProtocol.getInstance().SendPlaybackIndex(dwTaskId, index)
                    }
                }
            }
        }

        eventListener?.let {
            toPlayerIndex(playerId)
        }

    }

    /**
     * Posts the fling direction, which may be null, to the listener as a PlayerEventRunnable.
     */
    override fun onFling(playerId: Int, type: DirectionType?, e: MotionEvent) {
        AppLogger.logDebug(app.util.TagAndTextUtils.tagOf(this), "onFling playerId = $playerId, direction = $type")
        eventListener?.let {
            val playerIndex = toPlayerIndex(playerId)
            val mainHandler = Handler(Looper.getMainLooper())

            val task: Runnable = PlayerEventRunnable(
                it, playerIndex, type, 5
            )
            mainHandler.post(task)
        }
    }

    //endregion

    /**
     * 关闭所有播放通道的音频
     */
    fun closeAllAudio() {
        AppLogger.logDebug(logTag, "closeAllAudio")
        playerDataMap.forEach { (playerId, _) ->
            closeAudio(toPlayerIndex(playerId))
        }
    }

    /**
     * 关闭所有播放通道的实时流
     */
    fun closeAllLiveStream() {
        val start = System.currentTimeMillis()
        try {
            // 遍历所有播放通道并关闭实况流
            playerDataMap.forEach { (playerId, _) ->
                closeLiveStream(toPlayerIndex(playerId))
            }
        } finally {
            AppLogger.logDebug("logCostTime", "closeAllLiveStream costtime = ${System.currentTimeMillis() - start}")
        }

    }


    /**
     * 关闭所有播放通道的回放流
     */
    fun closeAllPlayback() {
        // 遍历所有播放通道并关闭所有回放流
        val start = System.currentTimeMillis()
        try {
            playerDataMap.forEach { (playerViewId, _) ->
                closePlayback(toPlayerIndex(playerViewId))
            }
        } finally {
            AppLogger.logDebug("logCostTime", "closeAllPlayback costtime = ${System.currentTimeMillis() - start}")
        }
    }

    /**
     * 关闭所有播放通道的对讲
     */
    fun closeAllTalk() {
        playerDataMap.forEach { (playerId, _) ->
            closeChTalk(toPlayerIndex(playerId))
        }
    }

    /**
     * 关闭指定播放通道的音频
     *
     * @param playerIndex 播放通道索引
     * @return 0 成功，-1 未在播放或音频未打开，-2 通道不存在或关闭失败
     */
    fun closeAudio(playerIndex: Int): Int {
        // 获取指定播放通道信息
        val viewId = viewManager.getPlayerViewId(playerIndex)

        val channelInfo = playerDataMap[viewId] ?: return -2

        // 如果当前播放状态无效，通知 UI 后返回
        if (!channelInfo.isPlaying || !channelInfo.isAudioOpen) {
            eventListener?.onDeviceChanged(channelInfo.devId)
            return -1
        }

        val start = System.currentTimeMillis()

        val result = try {
            deviceAccessManager?.closeLiveAudio(
                channelInfo.taskId
            )
        } finally {
            AppLogger.logDebug("logCostTime", "closeAudio costtime = ${System.currentTimeMillis() - start}")
        }

        // 如果操作失败，则返回错误码
        if (result != true) {
            return -2
        }

        // 更新直播流信息并设置为非音频打开状态
        channelInfo.isAudioOpen = false

        // Undoes openAudio's setRenderMode for this view.
        viewManager.setAudioChannel(viewManager.getPlayerViewId(playerIndex))

        // 通知 UI 层音频关闭
        eventListener?.onDeviceChanged(channelInfo.devId)
        return 0
    }


    /**
     * 关闭指定播放通道的对讲
     *
     * @param playerIndex 播放通道索引
     * @return 0 成功，-1 未在播放或对讲未打开，-2 通道不存在或关闭失败
     */
    fun closeChTalk(
        playerIndex: Int,
    ): Int {
        // 获取指定播放通道信息
        val viewId = viewManager.getPlayerViewId(playerIndex)
        val channelInfo = playerDataMap[viewId] ?: return -2

        // 未播放或对讲未打开时仅通知界面
        if (!channelInfo.isPlaying || !channelInfo.isTalkOpen) {
            //通知ui
            val talkViewId = viewManager.getPlayerViewId(playerIndex)
            viewManager.activeLayout?.let { layout ->
                val message = Message.obtain()
                message.what = 1048577
                message.arg1 = 1052707
                message.arg2 = talkViewId
                layout.onInterceptEventMessage(message)
            }
            return -1
        }
        val start = System.currentTimeMillis()

        val result = try {
            deviceAccessManager?.closeLiveTalkBack(
                channelInfo.talkTaskId
            )
        } finally {
            AppLogger.logDebug("logCostTime", "closeChTalk costtime = ${System.currentTimeMillis() - start}")
        }

        AppLogger.logDebug(logTag, "closeChTalk taskId : ${channelInfo.talkTaskId}")

        // 如果操作失败，返回错误码
        if (result != true) {
            return -2
        }

        // 更新任务管理器中的记录
        taskPlayerMap[channelInfo.talkTaskId] = -1
        taskMap.remove(channelInfo.talkTaskId)

        // 更新通道信息为未打开状态
        channelInfo.isTalkOpen = false
        // The talk encode type is reset to 1 so that stale values are not reported on the next
        // talk open.
        channelInfo.talkStreamEncodeTYpe = 1

        //通知ui
        val talkViewId = viewManager.getPlayerViewId(playerIndex)
        viewManager.activeLayout?.let { layout ->
            val message = Message.obtain()
            message.what = 1048577
            message.arg1 = 1052707
            message.arg2 = talkViewId
            layout.onInterceptEventMessage(message)
        }
        return 0
    }

    /**
     * 关闭指定播放通道的回放音频
     *
     * @param playerIndex 播放通道索引
     * @return 0 成功，-1 状态无效，-2 通道不存在
     */
    fun closePlaybackAudio(playerIndex: Int): Int {
        AppLogger.logDebug(logTag, "closePlaybackAudio playerIndex = $playerIndex")
        // 获取指定播放通道信息
        val viewId = viewManager.getPlayerViewId(playerIndex)
        val channelInfo = playerDataMap[viewId] ?: return -2

        // 如果当前播放状态无效，直接返回
        if (!channelInfo.isPlaying || channelInfo.isPaused || !channelInfo.isAudioOpen) return -1


        channelInfo.isAudioOpen = false
        viewManager.setAudioChannel(viewId)

        // 通知 UI 层音频关闭
        eventListener?.onDeviceChanged(channelInfo.devId)

        return 0
    }


    /**
     * 停止直播流并更新UI状态
     *
     * @param errorCode 错误码
     */
    fun errorLiveStream(playerIndex: Int, errorCode: DeviceErrorCode) {
        AppLogger.logDebug(logTag, "errorLiveStream playerIndex : $playerIndex,errorCode=$errorCode")
        val viewId = viewManager.getPlayerViewId(playerIndex)

        // 检查通道信息是否存在
        val channelInfo = playerDataMap[viewId] ?: return

        // 任务未创建时仅更新状态
        if (channelInfo.taskId <= 0) {
            AppLogger.logDebug(logTag, "errorLiveStream 1")

            channelInfo.isPlaying = false
            AppLogger.logDebug(logTag, "errorLiveStream isPlaying  = false")

            channelInfo.playerStatus = PlayerStatus.ERROR
            channelInfo.isPaused = false
            channelInfo.needNotifyVideoSuccess = true
            channelInfo.needNotifyAudioSuccess = true
            channelInfo.needNotifyTalkSuccess = true

            // 保存开始时间和最后一次渲染帧时间戳
            val time = System.currentTimeMillis() - 15000
            channelInfo.startOpenTime = max(channelInfo.startOpenTime, time)
            channelInfo.lastRenderedFrameTimeStamp = 0

            channelInfo.lastErrorCode = errorCode
            // 更新直播列表信息并通知 UI

            if (errorCode != DeviceErrorCode.ERRCODE_SUCCESS_200) {
                setErrorPlayStatus(viewId, errorCode)

                eventListener?.onPlayerStatus(
                    playerIndex,
                    PlayerStatus.ERROR,
                    channelInfo.devId
                )
            }
            return
        }

        // Same order as pauseLiveStream: audio and talk are closed while isPlaying is still true,
        // since both return -1 without closing anything once it is false.
        closeAudio(playerIndex)
        closeChTalk(playerIndex)
        AppLogger.logDebug(logTag, "errorLiveStream 2 closeLiveStream 1")
        // 真正关闭实时流
        deviceAccessManager?.closeLiveStream(channelInfo.taskId, true)
        AppLogger.logDebug(logTag, "errorLiveStream 3 closeLiveStream 2")

        channelInfo.isPlaying = false
        AppLogger.logDebug(logTag, "errorLiveStream isPlaying  = false")

        channelInfo.playerStatus = PlayerStatus.ERROR
        channelInfo.isPaused = false
        //清空
        channelInfo.needNotifyVideoSuccess = true
        channelInfo.needNotifyAudioSuccess = true
        channelInfo.needNotifyTalkSuccess = true
        channelInfo.encodeType = 0
        channelInfo.frameWidth = 0
        channelInfo.frameHeight = 0
        channelInfo.playbackSpeed = 1f

        // 保存开始时间和最后一次渲染帧时间戳
        val time = System.currentTimeMillis() - 15000
        channelInfo.startOpenTime = max(channelInfo.startOpenTime, time)
        channelInfo.lastRenderedFrameTimeStamp = 0

        channelInfo.lastErrorCode = errorCode
        // 更新直播列表信息并通知 UI
        if (errorCode != DeviceErrorCode.ERRCODE_SUCCESS_200) {
            // Reads the code just stored, which is the same errorCode passed in.
            setErrorPlayStatus(viewId, channelInfo.lastErrorCode)
            eventListener?.onPlayerStatus(
                playerIndex,
                PlayerStatus.ERROR,
                channelInfo.devId
            )
        }
    }

    /**
     * Playback counterpart of errorLiveStream. It also carries the last rendered position into the
     * task's startTime and, when a task exists, resets the decoder weight.
     */
    fun errorPlayback(playerIndex: Int, errorCode: DeviceErrorCode) {
        AppLogger.logDebug(logTag, "errorPlayback playerIndex : $playerIndex,errorCode=$errorCode")
        val viewId = viewManager.getPlayerViewId(playerIndex)
        // 检查通道信息是否存在
        val channelInfo = playerDataMap[viewId] ?: return

        // 任务未创建时仅更新状态
        if (channelInfo.taskId <= 0) {
            AppLogger.logDebug(logTag, "errorPlayback 1")

            channelInfo.isPlaying = false
            AppLogger.logDebug(logTag, "errorPlayback isPlaying  = false")

            channelInfo.playerStatus = PlayerStatus.ERROR
            channelInfo.isPaused = false
            channelInfo.needNotifyVideoSuccess = true
            channelInfo.needNotifyAudioSuccess = true
            channelInfo.needNotifyTalkSuccess = true

            // 保存开始时间和最后一次渲染帧时间戳
            val time = System.currentTimeMillis() - 15000
            channelInfo.startOpenTime = max(channelInfo.startOpenTime, time)
            // The last rendered timestamp divided by 1,000,000 gives seconds, and startTime only
            // moves forward: 95,000,000 gives 95, which replaces a startTime of 90 but not one of
            // 120.
            if (channelInfo.lastRenderedFrameTimeStamp > 0) {
                val start = (channelInfo.lastRenderedFrameTimeStamp / 1000000).toInt()
                taskMap[channelInfo.taskId]?.also {
                    it.startTime = max(start, taskMap[channelInfo.taskId]?.startTime ?: 0)
                }
            }
            channelInfo.lastRenderedFrameTimeStamp = 0
            channelInfo.lastErrorCode = errorCode

            // 更新列表信息并通知 UI
            if (errorCode != DeviceErrorCode.ERRCODE_SUCCESS_200) {
                setErrorPlayStatus(viewId, errorCode)
                eventListener?.onPlayerStatus(
                    playerIndex,
                    PlayerStatus.ERROR,
                    channelInfo.devId
                )
            }
            return
        }
        // Only the local audio flag is cleared here; the stream itself is closed through
        // closePlaybackStream next.
        closePlaybackAudio(playerIndex)
        AppLogger.logDebug(logTag, "errorPlayback 2 closePlayback 1")
        // 真正关闭回放
        deviceAccessManager?.let { closePlaybackStream(it, channelInfo.taskId) }
        AppLogger.logDebug(logTag, "errorPlayback 3 closePlayback 2")
        channelInfo.isPlaying = false
        AppLogger.logDebug(logTag, "errorPlayback isPlaying  = false")

        channelInfo.playerStatus = PlayerStatus.ERROR
        channelInfo.isPaused = false
        //清空
        channelInfo.needNotifyVideoSuccess = true
        channelInfo.needNotifyAudioSuccess = true
        channelInfo.needNotifyTalkSuccess = true

        channelInfo.encodeType = 0
        channelInfo.frameWidth = 0
        channelInfo.frameHeight = 0

        // 保存开始时间和最后一次渲染帧时间戳
        val time = System.currentTimeMillis() - 15000
        channelInfo.startOpenTime = max(channelInfo.startOpenTime, time)
        channelInfo.lastErrorCode = errorCode
        // Returning to DEFAULT takes this view's share out of the weight sum, so the next playback
        // keyframe on another view sees more room.
        channelInfo.resourceWeight = ResourceWeight.ResourceWeight_DEFAULT

        if (channelInfo.lastRenderedFrameTimeStamp > 0) {
            val start = (channelInfo.lastRenderedFrameTimeStamp / 1000000).toInt()
            taskMap[channelInfo.taskId]?.also {
                it.startTime = max(start, taskMap[channelInfo.taskId]?.startTime ?: 0)
            }
        }
        channelInfo.lastRenderedFrameTimeStamp = 0

        // 更新列表信息并通知 UI
        if (errorCode != DeviceErrorCode.ERRCODE_SUCCESS_200) {
            setErrorPlayStatus(viewId, channelInfo.lastErrorCode)
            eventListener?.onPlayerStatus(
                playerIndex,
                PlayerStatus.ERROR,
                channelInfo.devId
            )
        }
    }


    /**
     * 设备断开连接回调
     *
     * @param devId 设备ID
     */
    override fun onDevDisConnect(devId: String) {
        for (playerIndex in 0 until playerCapacity) {
            val viewId = viewManager.getPlayerViewId(playerIndex)
            val info = playerDataMap[viewId] ?: continue

            if (info.devId == devId || (info.lastDevId == devId
                        && info.devId.isEmpty()
                        && info.playerStatus == PlayerStatus.ERROR
                        && info.lastErrorCode != DeviceErrorCode.DISCONNECT_130001)
            ) {
                // 设备断开连接，关闭回放
                closePlayback(playerIndex)
                // 处理设备播放异常
                errorLiveStream(playerIndex, DeviceErrorCode.DISCONNECT_130001)
            }
        }
    }

    /**
     * 处理长按事件的回调方法。
     *
     * @param playerId 按下的视图的ID。
     */
    override fun onLongPress(playerId: Int) {
        eventListener?.let {
            toPlayerIndex(playerId)
        }
    }

    override fun onConnectQualityChanged(devId: String, streamId: Int, netConnectQuality: Int) {
        val value = netConnectQuality
        AppLogger.logDebug(logTag, "onConnectType(), netConnectQuality = $value")

        val playerIndex = (taskPlayerMap[streamId] ?: -1)
        eventListener?.let {
            toPlayerIndex(playerIndex)
        }

    }

    companion object {
        /**
         * The lazy singleton is created on first access; Kotlin's default lazy is synchronized, so
         * concurrent first accesses still get one instance.
         */
        val instance: PlayerController by lazy { PlayerController() }

        @JvmStatic
        fun isConnectFailure(errorCode: DeviceErrorCode?): Boolean {
            return errorCode == DeviceErrorCode.ERRCODE_CONNECT_FIAL_130000 || errorCode == DeviceErrorCode.DISCONNECT_130001 || errorCode == DeviceErrorCode.ERRCODE_DATOKEN_NET_ERROR_130002 || errorCode == DeviceErrorCode.ERRCODE_NET_CONNERROR_604 || errorCode == DeviceErrorCode.ERRCODE_NO_SUPPUT_STREAM_TYPE_606
        }
    }

}
