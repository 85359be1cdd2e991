/*
 * Routes player commands from Dart to native player controllers and manages those controllers by a
 * numeric playerId. onAttachedToEngine registers a platform view factory and binds one message
 * channel per command to a handler object that calls back into this plugin. createPlayer stores
 * each new id in either the device map or the cloud map, depending on playerType. Most commands
 * then go through withPlayer, which tries the device map first and falls back to the cloud map.
 * Several device-only commands build an android.os.Message for the controller's active layout
 * instead of calling a controller method. createPlayer needs onAttachedToActivity to have run
 * first, and needs onAttachedToEngine first so that controllers get a non-null event channel.
 */
package com.example.wys_player

import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.example.wys_player.internal.WysCloudPlayerController
import com.example.wys_player.internal.PlayerViewFactory
import com.example.wys_player.internal.WysPlayerController
import com.example.wys_player.internal.data.PlayType
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.intf.bean.PlayBackStreamTaskBean
import callbacks.ResultCallback
import com.sdk.common.utils.GsonUtils
import com.sdk.deviceaccess.bean.task.PlaybackStreamTask
import com.sdk.deviceaccess.bean.task.TalkTask
import com.sdk.deviceaccessoperator.deviceCloud.business.ArchiveBusinessHandler
import com.sdk.deviceaccessoperator.deviceCloud.business.CloudStorageBusinessHandler
import com.sdk.deviceaccessoperator.deviceCloud.business.section.WysCloudStorageSectionHandler
import com.sdk.mediacore.bean.EventLineDrawingModel
import com.sdk.mediacore.bean.EventPoint
import com.sdk.mediacore.bean.PlayerMode
import com.sdk.mediacore.bean.PlayerStatus
import com.sdk.playerctrl.bean.BaseTask
import com.sdk.playerctrl.bean.PlayerCtrlTaskType
import com.sdk.playerctrl.bean.ResourceWeight
import streamctrl.closeLiveStream
import streamctrl.closePlayback
import logging2.AppLogger
import livestream.ChangeLiveStreamInfo
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import unnamed.MethodChannelHandler
import unnamed.PlayerApiHolder
import unnamed.PlayerChannelHandler
import unnamed.PlayerInterface
import unnamed.PlayerMessageHandler
import unnamed.WysPlayerFlutterApi

/**
 * WysPlayerPlugin
 *
 * 作用：
 * - 作为 Flutter 插件的主入口
 * - 接收 Dart 层通过 Pigeon 发来的指令
 * - 按 playerId 管理多个播放器控制器
 * - 在收到指令后，将逻辑转发给对应的控制器执行
 */
class WysPlayerPlugin :
        FlutterPlugin,
        ActivityAware,
        PlayerApiHolder {

    /**
     * Set by onAttachedToActivity and onReattachedToActivityForConfigChanges, and read only by
     * createPlayer for its activity. If createPlayer runs before either of them, reading this
     * lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var activityPluginBinding: ActivityPluginBinding

    /**
     * Device controllers keyed by playerId. createPlayer puts each new id into exactly one of this
     * map and cloudPlayerSessions. Internal visibility lets other code in the module read or
     * change the map.
     */
    internal val playerSessions: MutableMap<Long, WysPlayerController> = mutableMapOf()
    /**
     * Cloud controllers keyed by playerId; createPlayer fills it only when playerType matches
     * cloudPlayerType. Device-only commands never look here, so for these ids they do nothing or
     * return -1.
     */
    internal val cloudPlayerSessions: MutableMap<Long, WysCloudPlayerController> = mutableMapOf()

    // 自增 ID
    private var nextPlayerId: Long = 0L
    /**
     * The single playerType value that selects a cloud controller. Every other value, including
     * negatives, produces a device controller; for example, createPlayer(2) goes to the cloud map
     * and createPlayer(1) to the device map.
     */
    private val cloudPlayerType: Int = 2

    /**
     * Order matters here: the view factory is registered first, then all command channels, and
     * eventChannel is created last. Each channel name must match exactly what the Dart side sends,
     * or that command is never delivered.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The factory is handed this plugin, and removePlayerView later reads the factory's
        // playerViews map. The view type string below must equal the one the Dart side uses to
        // create the platform view.
        playerViewFactory = PlayerViewFactory(flutterPluginBinding.binaryMessenger, this)
        flutterPluginBinding.platformViewRegistry.registerViewFactory(
                "plugins.wys.player/wys_player_view",
                playerViewFactory
        )

        // Every block below pairs one channel name with a handler that holds this plugin and an
        // integer. Within each handler class the integers are all different from one another, so a
        // new channel needs an integer not yet used by its handler class.
        val messenger = flutterPluginBinding.binaryMessenger
        // WysPlayerInterface setup
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.createPlayer",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 9))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.destroyPlayer",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 10))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.removePlayerView",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 20))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.setPlayerSize",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 26))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.openLiveStream",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerChannelHandler(this, 3))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.closeLiveStream",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerChannelHandler(this, 4))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.pauseLiveStream",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerChannelHandler(this, 5))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.capture",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerChannelHandler(this, 6))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.playershot",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 8))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.startRecorder",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerChannelHandler(this, 7))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.stopRecorder",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 17))
        // MethodChannelHandler serves only three channels (this one, getPlayerStatus and
        // setMiddleLabel). Its integers are separate from those of the other two handler classes.
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.stopRecorderByPlayerIndexes",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(MethodChannelHandler(this, 12))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.stopRecorderExceptPlayerIndexes",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerChannelHandler(this, 2))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.playback",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerChannelHandler(this, 8))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.closePlayback",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerChannelHandler(this, 9))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.pausePlayback",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerChannelHandler(this, 10))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.resumePlayBack",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerChannelHandler(this, 11))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.setPlayerStatus",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerChannelHandler(this, 12))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.getPlayerStatus",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(MethodChannelHandler(this, 13))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.setStateViewVisibility",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 0))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.setAddViewVisibility",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 1))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.changeMode",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 11))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.setSelectPlayer",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 12))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.doDoubleClick",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 13))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.setMiddleLabel",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(MethodChannelHandler(this, 11))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.setRefreshHidden",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 14))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.setLeftBottomLabel",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 15))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.openAudio",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 16))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.closeAudio",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 18))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.openTalk",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 19))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.closeTalk",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 2))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.setTalkMute",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 3))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.startSpeakCaptureAudio",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 4))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.stopSpeakCaptureAudio",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 5))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.changeResolution",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 21))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.changeSpeed",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 22))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.getVideoSize",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 23))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.scalePlayer",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 24))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.getPlayerScale",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 25))
        // Cloud playback has its own channel. It ends in cloudPlayback below, which looks only in
        // the cloud map.
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.cloudPlayback",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 6))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.setRuleLine",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 27))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.setTargetIdList",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 28))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.getStreamType",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 29))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.setDeleteVideoActiveStatus",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerChannelHandler(this, 0))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.getCloudRecEvent",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerMessageHandler(this, 7))
        BasicMessageChannel<Any?>(
                        messenger,
                        "dev.flutter.pigeon.wys_player.WysPlayerInterface.setPlaybackSyncEnable",
                        PlayerInterface.getCodec()
                )
                .setMessageHandler(PlayerChannelHandler(this, 1))

        // Controllers receive this reference when they are constructed. Any player created before
        // this assignment would therefore hold null rather than picking up the instance later.
        eventChannel = WysPlayerFlutterApi(flutterPluginBinding.binaryMessenger)
    }

    /**
     * Leaves both controller maps, the view factory and the registered channel handlers as they
     * are.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    /**
     * Only the binding reference is stored. Because createPlayer reads the activity at each call,
     * players created after a reattach get the new activity, while existing controllers keep the
     * one they were built with.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) { activityPluginBinding = binding }

    /**
     * The stored binding is kept after detaching, so createPlayer keeps using the last activity it
     * saw.
     */
    override fun onDetachedFromActivity() {}

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) { activityPluginBinding = binding }

    override fun onDetachedFromActivityForConfigChanges() {}

    /**
     * Assigned in onAttachedToEngine; removePlayerView reaches its playerViews map, so calling
     * that earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var playerViewFactory: PlayerViewFactory
    /**
     * Milliseconds that onPlatformViewCreated waits before making an INVISIBLE video view visible
     * again.
     */
    private val viewRetryDelayMs: Long = 150L

    /**
     * Null until onAttachedToEngine runs, and passed by value to each controller that createPlayer
     * builds.
     */
    private var eventChannel: WysPlayerFlutterApi? = null

    /**
     * Hands out ids from a counter that only grows, so ids are never reused within one plugin
     * instance: the first call returns 0, the next 1, and so on, whatever the player type.
     */
    override fun createPlayer(playerType: Long): Long {
        val beginTs = System.currentTimeMillis()
        // The id is read before the counter moves, so the returned value is the key just used in
        // the map.
        val playerId = nextPlayerId
        AppLogger.logInfo("[WysPlayer][Plugin]", "createPlayer start, playerId:$playerId, playerType:$playerType")
        // Long.toInt keeps only the low 32 bits, so 2 selects the cloud controller and so does
        // 4294967298 (2^32 + 2).
        if (playerType.toInt() == cloudPlayerType) {
            cloudPlayerSessions[playerId] = WysCloudPlayerController(activityPluginBinding.activity, playerId, playerType, eventChannel)
        } else {
            playerSessions[playerId] = WysPlayerController(activityPluginBinding.activity, playerId, playerType, eventChannel)
        }
        // Incremented only after the map write. If a controller constructor throws, no id is used
        // up and neither map changes.
        nextPlayerId++
        val costMs = System.currentTimeMillis() - beginTs
        AppLogger.logInfo("[WysPlayer][Plugin]", "createPlayer end, cost:$costMs, playerId:$playerId, playerType:$playerType")
        return playerId
    }

    // 普通播放器优先，不存在时再交给云播放器
    fun <R> withPlayer(
        playerId: Long,
        onPlayer: (WysPlayerController) -> R,
        onCloud: (WysCloudPlayerController) -> R
    ): R? {
        // The device map wins. If an id somehow sat in both maps, the cloud controller would be
        // ignored.
        val controller = playerSessions[playerId]
        // Returns whatever the chosen handler returns, or null when the id is in neither map.
        // Callers turn that null into defaults such as -1L or 1.0.
        return if (controller == null) {
            // let runs onCloud only for a non-null lookup, so an unknown id leads to neither
            // handler being called.
            cloudPlayerSessions[playerId]?.let(onCloud)
        } else {
            onPlayer(controller)
        }
    }

    /**
     * Both handler objects are built before the lookup, but withPlayer invokes neither of them for
     * an unknown id, so in that case callback is not invoked from here.
     */
    override fun playershot(savePath: String, playerId: Long, playerIndex: Long, shotWidth: Long, shotHeight: Long, callback: (Result<String>) -> Unit) {
        withPlayer(playerId,
            DevicePlayerPlayershot(playerIndex, shotWidth, shotHeight, savePath, callback),
            CloudPlayerPlayershot(playerIndex, shotWidth, shotHeight, savePath, callback))
    }

    /**
     * Works on device players only; an id that is only in the cloud map returns at once. It
     * toggles talk: if talk is already open it sends a close event to the layout, otherwise it
     * opens a new talk task.
     */
    override fun openTalk(playerId: Long, playerIndex: Long, isOldDVR: Boolean, skipReconnect: Boolean) {
        val session = playerSessions[playerId] ?: return
        // playerIndex is the logical slot from Dart; getPlayerViewId turns it into the key used by
        // playerDataMap and the layout messages. Every device command here does this translation
        // before touching either.
        val index = playerIndex.toInt()
        val controller = session.controller
        val tag = controller.logTag
        AppLogger.logDebug(tag, "openChTalk playerIndex=$index,isOldDVR = $isOldDVR")
        val viewIndex = controller.viewManager.getPlayerViewId(index)
        val data = controller.playerDataMap[viewIndex]
        // Nothing happens when the slot has no data or is not playing.
        if (data != null && data.isPlaying) {
            if (data.isPlaying && data.isTalkOpen) {
                // 对讲已开启：下发关闭对讲消息
                val viewManager = controller.viewManager
                val talkViewIndex = viewManager.getPlayerViewId(index)
                val layout = viewManager.activeLayout
                if (layout != null) {
                    // Message.obtain takes a Message from Android's shared pool. what and arg1 are
                    // fixed codes agreed with the layout, and arg2 carries the view index rather
                    // than the logical playerIndex.
                    val msg = Message.obtain()
                    msg.what = 1048577
                    msg.arg1 = 1052706
                    msg.arg2 = talkViewIndex
                    layout.onInterceptEventMessage(msg)
                }
                // The listener hears about a device change even though no message is sent when
                // there is no active layout.
                controller.eventListener?.onDeviceChanged(data.devId)
            } else {
                // Every talk and every audio stream on this controller is closed before the new
                // task is added, so the new talk starts with none open.
                controller.closeAllTalk()
                controller.closeAllAudio()
                val deviceAccessManager = controller.deviceAccessManager
                // taskId stays null when the controller has no deviceAccessManager, which skips
                // the whole success branch below.
                val taskId: Int? = if (deviceAccessManager != null) {
                    val devId = data.devId
                    val channelIndex = data.channelIndex
                    val talkTaskManager = deviceAccessManager.talkBackTaskManager
                    val talkTask = TalkTask()
                    talkTask.dwTaskId = 0
                    talkTask.devId = devId
                    talkTask.chIndex = channelIndex
                    talkTask.byMICIndex = 0
                    talkTask.bySPKIndex = 0
                    talkTask.isOldVersion = isOldDVR
                    talkTask.deviceStreamTaskObserver = controller
                    talkTaskManager.addTask(talkTask)
                } else {
                    null
                }
                AppLogger.logDebug(tag, "createOpenChTalk mTaskId : $taskId")
                // Only positive ids count as success; for example, addTask returning 0 or -1
                // leaves data and both task maps unchanged.
                if (taskId != null && taskId > 0) {
                    // skipReconnect suppresses only the pressed-state notification; the task
                    // bookkeeping below still runs.
                    if (!skipReconnect) {
                        controller.notifyTalkPressedState(index, 0, -1)
                    }
                    data.talkTaskId = taskId
                    data.talkStreamEncodeTYpe = 1
                    // taskPlayerMap maps a task id back to its view index, and taskMap keeps the
                    // task description. Both are keyed by the id that addTask returned.
                    controller.taskPlayerMap[taskId] = viewIndex
                    controller.taskMap[taskId] = BaseTask(PlayerCtrlTaskType.OPEN_CH_TALK, data.devId, data.channelIndex)
                    val manager = controller.deviceAccessManager
                    if (manager != null) {
                        manager.removeTask(taskId)
                        data.needNotifyTalkSuccess = true
                    }
                }
            }
        }
    }

    /**
     * Both variants receive the same serial number and path; which one runs depends only on the
     * map that holds playerId.
     */
    override fun startRecorder(playerId: Long, devSN: String, path: String) {
        withPlayer(playerId,
            DevicePlayerStartRecorder(devSN, path),
            CloudPlayerStartRecorder(devSN, path))
    }

    /**
     * Returns 1.0 when the id is in neither map.
     */
    override fun getPlayerScale(playerId: Long, playerIndex: Long): Double =
        withPlayer(playerId,
            DevicePlayerGetScale(playerIndex),
            CloudPlayerGetScale(playerIndex)) ?: 1.0

    /**
     * Not tied to any player: it asks the section handler for one day's cloud records and converts
     * the reply with CloudRecEventResult.
     */
    override fun getCloudRecEvent(
        devSN: String,
        chlIndex: Long,
        dateParams: Map<String, Any?>,
        otherParams: Map<String, Any?>,
        callback: (Result<Map<String, Any?>>) -> Unit
    ) {
        // Missing or non-string values become an empty storageId rather than an error.
        val storageId = otherParams["storageId"] as? String ?: ""
        // as? Number accepts Int, Long or Double from the codec; a Double such as 3.7 is cut to 3,
        // and a missing key gives 0.
        val year = (dateParams["year"] as? Number)?.toLong() ?: 0L
        val month = (dateParams["month"] as? Number)?.toLong() ?: 0L
        val day = (dateParams["day"] as? Number)?.toLong() ?: 0L
        // Locale.US keeps ASCII digits whatever the device locale. For example, year 12, month 3,
        // day 5 becomes "12-03-05", and all-missing keys give "0-00-00".
        val dayString = String.format(Locale.US, "%d-%02d-%02d", year, month, day)
        // chlIndex is narrowed with toInt. The reply lambda builds a fresh CloudRecEventResult for
        // each response, carrying the storageId and day string it was asked for.
        WysCloudStorageSectionHandler.getSectionList(
            devSN,
            chlIndex.toInt(),
            dayString,
            storageId
        ) { errorCode, events ->
            CloudRecEventResult(storageId, dayString, callback)(errorCode, events)
        }
    }

    /**
     * The recorder handlers are single objects rather than constructed ones, since they need no
     * arguments.
     */
    override fun stopRecorder(playerId: Long) {
        withPlayer(playerId,
            DevicePlayerStopRecorder,
            CloudPlayerStopRecorder)
    }

    override fun setRefreshHidden(playerId: Long, playerIndex: Long, hidden: Boolean) {
        withPlayer(playerId,
            DevicePlayerSetRefreshHidden(playerIndex, hidden),
            CloudPlayerSetRefreshHidden(playerIndex, hidden))
    }

    /**
     * Only the device variant receives isOpen; the cloud variant gets just the index.
     */
    override fun openAudio(playerId: Long, playerIndex: Long, isOpen: Boolean) {
        withPlayer(playerId,
            DevicePlayerOpenAudio(playerIndex, isOpen),
            CloudPlayerOpenAudio(playerIndex))
    }

    /**
     * Returns -1 when the id is in neither map.
     */
    override fun resumePlayBack(playerId: Long, playerIndex: Long): Long =
        withPlayer(playerId,
            DevicePlayerResumePlayBack(playerIndex),
            CloudPlayerResumePlayBack(playerIndex)) ?: -1L

    /**
     * isInstantVoice reaches only the device variant.
     */
    override fun closeAudio(playerId: Long, playerIndex: Long, isInstantVoice: Boolean) {
        withPlayer(playerId,
            DevicePlayerCloseAudio(playerIndex, isInstantVoice),
            CloudPlayerCloseAudio(playerIndex))
    }

    /**
     * beginTs is taken before the lookup and passed, along with this plugin and playerId, to the
     * device handler only. Returns -1 for an unknown id.
     */
    override fun closePlayback(playerId: Long, playerIndex: Long): Long {
        val beginTs = System.currentTimeMillis()
        return withPlayer(playerId,
            DevicePlayerClosePlayback(playerIndex, beginTs, this, playerId),
            CloudPlayerClosePlayback(playerIndex)) ?: -1L
    }

    /**
     * Device only; the label text travels to the layout as the message payload. Nothing happens
     * when there is no active layout.
     */
    override fun setLeftBottomLabel(text: String, playerId: Long, playerIndex: Long) {
        val controller = playerSessions[playerId]?.controller ?: return
        val index = playerIndex.toInt()
        val viewIndex = controller.viewManager.getPlayerViewId(index)
        AppLogger.logDebug(controller.logTag, "setLeftBottomLabel playerIndex = $index playerId = $viewIndex text = $text")
        val layout = controller.viewManager.activeLayout
        if (layout != null) {
            val msg = Message.obtain()
            msg.what = 1048577
            msg.arg1 = 1052708
            msg.arg2 = viewIndex
            msg.obj = text
            layout.onInterceptEventMessage(msg)
        }
    }

    /**
     * Returns -1 when the id is in neither map.
     */
    override fun pausePlayback(playerId: Long, playerIndex: Long): Long =
        withPlayer(playerId,
            DevicePlayerPausePlayback(playerIndex),
            CloudPlayerPausePlayback(playerIndex)) ?: -1L

    /**
     * Device only. toMutableList copies the incoming list, so the message carries its own list
     * instance rather than the one decoded from the channel.
     */
    override fun setTargetIdList(playerId: Long, playerIndex: Long, objects: List<Any?>) {
        val controller = playerSessions[playerId]?.controller ?: return
        val index = playerIndex.toInt()
        val targetIds = objects.toMutableList()
        AppLogger.logDebug(controller.logTag, "setTargetIdList playerIndex = $index")
        val viewIndex = controller.viewManager.getPlayerViewId(index)
        val layout = controller.viewManager.activeLayout
        if (layout != null) {
            val msg = Message.obtain()
            msg.what = 1048577
            msg.arg1 = 1052723
            msg.arg2 = viewIndex
            msg.obj = targetIds
            layout.onInterceptEventMessage(msg)
        }
    }

    /**
     * Looks only in the cloud map. An unknown id is reported as success(-1), not as a failure, so
     * Dart has to check the value.
     */
    override fun cloudPlayback(
        playerId: Long,
        playerIndex: Long,
        playbackType: String,
        params: Map<String, Any?>,
        timeRange: Map<String, Any?>,
        callback: (Result<Long>) -> Unit
    ) {
        val controller = cloudPlayerSessions[playerId]
        if (controller == null) {
            AppLogger.logError("[WysPlayer][Plugin]", "cloudPlayback error: controller is null")
            callback(Result.success(-1L))
            return
        }
        // devSN here comes from the "deviceId" key; missing keys default to "" and 0.
        val devSN = params["deviceId"] as? String ?: ""
        val chlIndex = (params["chlIndex"] as? Number)?.toLong() ?: 0L
        // The time map is converted once, and the same range goes to both the business handler and
        // the playback call.
        val range = time.DeviceTimeMaps.rangeFromMap(timeRange)
        // Only an exact match on the archive type's string takes this branch; any other or unknown
        // string takes the storage branch.
        if (PlayType.PLAYBACK_CLOUD_ARCHIVE.value == playbackType) {
            val taskId = params["taskId"] as? String ?: ""
            // cloudBizHandler is replaced before playback starts, so the call below runs with the
            // handler that fits this request.
            controller.cloudBizHandler = ArchiveBusinessHandler(taskId, range)
        } else {
            // Inside this branch devSN is read from the "devSN" key and used only for the storage
            // handler; the playback call below still receives the value read from "deviceId".
            val devSN = params["devSN"] as? String ?: ""
            val storageId = params["storageId"] as? String ?: ""
            controller.cloudBizHandler = CloudStorageBusinessHandler(
                devSN,
                chlIndex.toInt(),
                range,
                storageId
            )
        }

        // The result callback requires ret to be a Number, which is narrowed to Int before
        // CloudPlaybackResult reports it to Dart.
        WysCloudPlayerController.cloudPlayback(
            controller,
            playerIndex,
            devSN,
            chlIndex,
            range,
            ResultCallback { ret -> CloudPlaybackResult(callback)((ret as Number).toInt()) }
        )
    }

    /**
     * Device only. Returns -1 for an unknown id, otherwise the controller's own result widened to
     * Long; every numeric argument is narrowed with toInt first.
     */
    override fun openLiveStream(
        playerId: Long,
        devSN: String,
        chlIndex: Long,
        streamType: Long,
        playerIndex: Long,
        checkStatus: Boolean,
        offlineMode: Boolean
    ): Long {
        val beginTs = System.currentTimeMillis()
        val controller = playerSessions[playerId]?.controller
        if (controller != null) {
            val result = controller.playChannel(
                playerIndex.toInt(),
                devSN,
                chlIndex.toInt(),
                streamType.toInt(),
                0,
                null,
                checkStatus,
                offlineMode
            )
            val costMs = System.currentTimeMillis() - beginTs
            AppLogger.logInfo(
                "[WysPlayer][Plugin]",
                "openLiveStream, cost:$costMs, ret:$result, playerId:$playerId, devId:$devSN, channelIndex:$chlIndex, streamType:$streamType, playerIndex:$playerIndex, checkState:$checkStatus, defaultOffline:$offlineMode"
            )
            return result.toLong()
        }
        return -1L
    }

    /**
     * Only the cloud variant receives playTime; the device variant gets just the index and speed.
     */
    override fun changeSpeed(playerId: Long, playerIndex: Long, playTime: Long, speed: Double) {
        withPlayer(playerId,
            DevicePlayerChangeSpeed(playerIndex, speed),
            CloudPlayerChangeSpeed(playerIndex, playTime, speed))
    }

    /**
     * Both handlers get this plugin, the id and the start time, so they can work on the plugin's
     * state and log the cost.
     */
    override fun destroyPlayer(playerId: Long) {
        val beginTs = System.currentTimeMillis()
        withPlayer(playerId,
            DevicePlayerDestroy(this, playerId, beginTs),
            CloudPlayerDestroy(this, playerId, beginTs))
    }

    override fun startSpeakCaptureAudio(
        playerId: Long,
        playerIndex: Long,
        isSilentVoice: Boolean,
        callback: (Result<Unit>) -> Unit
    ) {
        // The session is looked up on the calling thread, and a possibly null value is passed to
        // the coroutine as it is.
        val controller = playerSessions[playerId]
        // Runs on Dispatchers.IO in a new scope that nothing keeps or cancels.
        CoroutineScope(Dispatchers.IO).launch { devicePlayerStartSpeakCaptureAudio(controller, playerIndex, isSilentVoice) }
        // Reports success without waiting for the coroutine, so Dart gets success even for an
        // unknown id or a capture that later fails.
        callback(Result.success(Unit))
    }

    override fun removePlayerView(playerId: Long) {
        // Finds the container of this player's platform view through the factory; get() may give
        // null, and then nothing is done.
        val root = playerViewFactory.playerViews[playerId]?.get()?.container
        root ?: return
        // Children are made INVISIBLE before they are removed. onPlatformViewCreated checks for
        // exactly that state and schedules the view to become visible again when it is re-added.
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            child.visibility = View.INVISIBLE
            AppLogger.logInfo("[WysPlayer][Plugin]", "removePlayerView, set video view invisible: ${child::class.java.simpleName}")
        }
        root.removeAllViews()
        AppLogger.logInfo("[WysPlayer][Plugin]", "removePlayerView, remove all views, playerId:$playerId")
    }

    /**
     * width and height are in dp and are multiplied by the system display density; for example,
     * 100 at density 2.75 becomes 275 px.
     */
    override fun setPlayerSize(playerId: Long, width: Long, height: Long) {
        AppLogger.logInfo("[WysPlayer][Plugin]", "setPlayerSize, WysPlayerView, playerId:$playerId, width:$width, height:$height")
        val parentView = withPlayer(playerId,
            DevicePlayerParentView,
            CloudPlayerParentView)

        // Only a FrameLayout parent is resized; any other parent type, or an unknown id, is
        // ignored.
        parentView?.let { view ->
            if (view is FrameLayout) {
                // Resources.getSystem() gives the system display metrics, not the metrics of the
                // activity's resources.
                val scale = Resources.getSystem().displayMetrics.density
                val px = FrameLayout.LayoutParams(
                    (width * scale).toInt(),
                    (height * scale).toInt()
                )
                view.layoutParams = px
            }
        }
    }

    /**
     * Maps Dart status codes onto PlayerStatus: 1 and 2 both mean LOADING, and 4 and 5 both mean
     * PAUSE.
     */
    override fun setPlayerStatus(devSN: String?, playerId: Long, playerIndex: Long, status: Long) {
        // Dart 层状态码映射为播放器状态
        val mViewStatus = when (status.toInt()) {
            0 -> PlayerStatus.STOP
            1 -> PlayerStatus.LOADING
            2 -> PlayerStatus.LOADING
            3 -> PlayerStatus.PLAYING
            4 -> PlayerStatus.PAUSE
            5 -> PlayerStatus.PAUSE
            6 -> PlayerStatus.ERROR
            7 -> PlayerStatus.STOP_REFRESH
            else -> null
        }
        // Unknown codes such as 8 or -1 return without touching any player.
        if (mViewStatus == null) return
        withPlayer(playerId,
            DevicePlayerSetStatus(playerIndex, mViewStatus, devSN),
            CloudPlayerSetStatus(playerIndex, mViewStatus, devSN))
    }

    /**
     * Applies to the whole player, not to one slot.
     */
    override fun setPlaybackSyncEnable(playerId: Long, enable: Boolean) {
        withPlayer(playerId,
            DevicePlayerSetPlaybackSyncEnable(enable),
            CloudPlayerSetPlaybackSyncEnable(enable))
    }

    /**
     * Both variants receive only the index.
     */
    override fun setSelectPlayer(playerId: Long, playerIndex: Long) {
        withPlayer(playerId,
            DevicePlayerSelect(playerIndex),
            CloudPlayerSelect(playerIndex))
    }

    /**
     * Device only, with defaultOffline fixed to false. It resets the slot's state, starts a
     * playback stream task and records it. The result is -1 for an unknown id, -2 when the slot
     * has no data, and 0 otherwise, whether or not the task was added.
     */
    override fun playback(
        playerId: Long,
        playerIndex: Long,
        devSN: String,
        chlIndex: Long,
        streamType: Long,
        recordType: Long,
        timeRange: Map<String, Any?>
    ): Long {
        val defaultOffline = false
        val beginTs = System.currentTimeMillis()
        // Every numeric argument below is narrowed with toInt before use.
        val controller = playerSessions[playerId]?.controller ?: return -1L
        val devTimeRange = time.DeviceTimeMaps.rangeFromMap(timeRange)
        val index = playerIndex.toInt()
        val channelIndex = chlIndex.toInt()
        val stream = streamType.toInt()
        val record = recordType.toInt()
        val tag = controller.logTag
        AppLogger.logDebug(
            tag,
            "playBack fromInternal false playBack playerIndex=$index,devId=$devSN ,channelIndex=$channelIndex,streamType=$stream,recordType=$record,timeRange=$devTimeRange,needCheckStatus=false,defaultOffline=$defaultOffline"
        )
        val viewIndex = controller.viewManager.getPlayerViewId(index)
        val dataMap = controller.playerDataMap
        val result: Int
        if (dataMap[viewIndex] == null) {
            result = -2
        } else {
            val data = dataMap[viewIndex]
            if (data != null) {
                // These three values are captured before closePlayback and written back
                // afterwards, so the values from before the close are the ones that are kept.
                val lastErrorCode = data.lastErrorCode
                val playbackSpeed = data.playbackSpeed
                val audioOpen = data.isAudioOpen
                // A slot not in STOP has its current playback closed before the new request is
                // made.
                if (data.playerStatus != PlayerStatus.STOP) {
                    controller.closePlayback(index)
                }
                data.isPlaying = true
                data.isPaused = false
                data.isAutoPause = false
                val status = PlayerStatus.LOADING
                data.playerStatus = status
                data.isAudioOpen = audioOpen
                data.devId = devSN
                data.channelIndex = channelIndex
                data.isDefaultOffline = defaultOffline
                data.startOpenTime = System.currentTimeMillis()
                data.needNotifyVideoSuccess = true
                data.needNotifyAudioSuccess = true
                data.needNotifyTalkSuccess = true
                data.encodeType = 0
                data.frameWidth = 0
                data.frameHeight = 0
                data.playbackSpeed = playbackSpeed
                val weight = ResourceWeight.ResourceWeight_DEFAULT
                data.resourceWeight = weight
                val viewManager = controller.viewManager
                // A stored error other than ERRCODE_SUCCESS_200 puts the view straight into the
                // error state; otherwise, including when it is null, the view gets a stream index.
                if (lastErrorCode != null && lastErrorCode != DeviceErrorCode.ERRCODE_SUCCESS_200) {
                    controller.setErrorPlayStatus(viewIndex, lastErrorCode)
                } else {
                    viewManager.setStreamIndex(viewIndex)
                }
                data.lastErrorCode = lastErrorCode
                // The listener hears LOADING before the task exists, so it is notified even when
                // task creation fails below.
                controller.eventListener?.onPlayerStatus(index, status, data.devId)
                val start = devTimeRange.startTime
                // timeSecond is narrowed to Int for the task bean.
                val startSeconds = start.timeSecond.toInt()
                val end = devTimeRange.endTime
                val endSeconds = end.timeSecond.toInt()
                // The time zone value is the ordinal of the start time's format enum, so
                // reordering that enum's constants changes the value sent.
                val timeZone = start.format.ordinal.toShort()
                val deviceAccessManager = controller.deviceAccessManager
                val taskId: Int? = if (deviceAccessManager != null) {
                    val bean = PlayBackStreamTaskBean(devSN, channelIndex, stream, record, startSeconds, endSeconds, timeZone, controller)
                    val beanStart = bean.startTime
                    val beanEnd = bean.endTime
                    val playbackTask = PlaybackStreamTask()
                    playbackTask.dwTaskId = 0
                    playbackTask.devId = bean.devId
                    playbackTask.chIndex = bean.chIndex
                    playbackTask.streamType = bean.streamType
                    playbackTask.recordType = bean.recordType
                    // 起始时间不早于结束时间时，回退一秒
                    if (beanStart >= beanEnd) {
                        playbackTask.startTime = beanEnd - 1
                    } else {
                        playbackTask.startTime = beanStart
                    }
                    playbackTask.endTime = beanEnd
                    playbackTask.byTimeZone = bean.byTimeZone
                    playbackTask.deviceStreamTaskObserver = bean.deviceStreamTaskObserver
                    deviceAccessManager.previewTaskManager.addTask(playbackTask)
                } else {
                    null
                }
                AppLogger.logDebug(tag, "createPlayBackStreamTask mTaskId : $taskId")
                // As in openTalk, only a positive id counts, and a failed add still ends in result
                // 0.
                if (taskId != null && taskId > 0) {
                    data.resourceWeight = weight
                    data.taskId = taskId
                    data.lastErrorCode = lastErrorCode
                    controller.taskPlayerMap[taskId] = viewIndex
                    val task = BaseTask(PlayerCtrlTaskType.OPEN_PLAYBACK_STREAM, devSN, channelIndex, stream)
                    task.recordType = record
                    task.sourceTimeRange = devTimeRange
                    // The recorded task uses localSeconds for its times, while the stream task
                    // above was given timeSecond values.
                    task.startTime = time.DeviceTimeMaps.localSeconds(start).toInt()
                    task.endTime = time.DeviceTimeMaps.localSeconds(end).toInt()
                    // mainStream is true only for streamType 0.
                    task.videoSize.mainStream = task.streamType == 0
                    task.videoSize.streamType = task.streamType
                    controller.taskMap[taskId] = task
                    controller.deviceAccessManager?.removeTask(taskId)
                    data.isPlaying = true
                    // Render mode and the device-change event happen only when audio was already
                    // open on this slot.
                    if (data.isAudioOpen) {
                        viewManager.setRenderMode(viewIndex)
                        controller.eventListener?.onDeviceChanged(data.devId)
                    }
                }
            }
            result = 0
        }
        val costMs = System.currentTimeMillis() - beginTs
        AppLogger.logInfo(
            "[WysPlayer][Plugin]",
            "playback, cost:$costMs, ret:$result, playerId:$playerId, devId:$devSN, channelIndex:$chlIndex, streamType:$streamType, playerIndex:$playerIndex, recordType:$recordType, devTimeRange:$devTimeRange"
        )
        return result.toLong()
    }

    /**
     * Device only. Numbers other than 1, 2, 4, 6, 8, 9, 13 and 16 are ignored.
     */
    override fun changeMode(playerId: Long, modeNumber: Long) {
        val ctrl = playerSessions[playerId]
        val controller = ctrl?.controller ?: return
        val newMode = when (modeNumber.toInt()) {
            1 -> PlayerMode.ONE
            4 -> PlayerMode.FOUR
            6 -> PlayerMode.SIX
            8 -> PlayerMode.EIGHT
            9 -> PlayerMode.NINE
            13 -> PlayerMode.THIRTEEN
            16 -> PlayerMode.SIXTEEN
            2 -> PlayerMode.TWO
            else -> null
        }

        if (newMode == null) {
            return
        }

        val start = System.currentTimeMillis()

        // The finally block logs the elapsed time even if the layout message or a close throws.
        try {
            val layout = controller.viewManager.activeLayout
            // The layout is told about the new mode first; with no active layout, the stream
            // closing and mode change below still happen.
            layout?.let {
                val msg = Message.obtain()
                msg.what = 1048577
                msg.arg1 = 1052679
                msg.obj = newMode
                it.onInterceptEventMessage(msg)
            }
            // 分屏数减少时，关闭多出的窗口
            if (newMode.type < controller.playerMode.type) {
                for (ix in newMode.type until PlayerMode.SIXTEEN.type) {
                    controller.closeLiveStream(ix)
                }
            }
            controller.playerMode = newMode
        } finally {
            val costTime = System.currentTimeMillis() - start
            AppLogger.logDebug("logCostTime", "changeModel costtime = $costTime")
        }
    }

    /**
     * Device only. It records the requested size on the slot's task; the task is looked up through
     * data.taskId.
     */
    override fun changeResolution(resolution: String, playerId: Long, playerIndex: Long) {
        val controller = playerSessions[playerId]?.controller ?: return
        // 分辨率格式为 宽x高
        val parts = resolution.split("x")
        val width = parts[0].toInt()
        val height = parts[1].toInt()
        val index = playerIndex.toInt()
        val tag = controller.logTag
        AppLogger.logDebug(
            tag,
            "changeLiveStream playerIndex : $index,dwVideoWith = $width,dwVideoHeight=$height,pEncodeType=,pEncodeMode=,dwQuality=0,byRate=0,byLevel=0,usGOP=0"
        )
        val viewIndex = controller.viewManager.getPlayerViewId(index)
        val data = controller.playerDataMap[viewIndex]
        // Nothing is recorded unless the slot exists and is playing; startOpenTime is reset even
        // when no task is found.
        if (data != null && data.isPlaying) {
            val task = controller.taskMap[data.taskId]
            data.startOpenTime = System.currentTimeMillis()
            AppLogger.logDebug(
                tag,
                "changeLiveStream playerIndex : $index,dwVideoWith = $width,dwVideoHeight=$height,startOpenTime:${data.startOpenTime}"
            )
            if (task != null) {
                // Both fields get equal but separate info objects that hold only width and height,
                // with every other field left empty or 0.
                task.lastChangeLiveStreamInfo = ChangeLiveStreamInfo(width, height, "", "", 0, 0, 0, 0)
                task.waitChangeLiveStreamInfo = ChangeLiveStreamInfo(width, height, "", "", 0, 0, 0, 0)
            }
        }
    }

    /**
     * ratio is passed on unchanged to whichever controller holds the id.
     */
    override fun scalePlayer(playerId: Long, playerIndex: Long, ratio: Double) {
        withPlayer(playerId,
            DevicePlayerScale(playerIndex, ratio),
            CloudPlayerScale(playerIndex, ratio))
    }

    /**
     * Device only. The Boolean travels to the layout as the message payload, addressed by view
     * index.
     */
    override fun setDeleteVideoActiveStatus(playerId: Long, playerIndex: Long, active: Boolean) {
        val controller = playerSessions[playerId]?.controller ?: return
        val viewIndex = controller.viewManager.getPlayerViewId(playerIndex.toInt())
        val layout = controller.viewManager.activeLayout
        if (layout != null) {
            val msg = Message.obtain()
            msg.what = 1048577
            msg.arg1 = 1052726
            msg.arg2 = viewIndex
            msg.obj = active
            layout.onInterceptEventMessage(msg)
        }
    }

    /**
     * Device only. Returns -1 for an unknown id, and a cost is logged only when a controller was
     * found.
     */
    override fun closeLiveStream(playerId: Long, playerIndex: Long): Long {
        val beginTs = System.currentTimeMillis()
        val controller = playerSessions[playerId]?.controller
        var result = -1L
        if (controller != null) {
            val ret = controller.closeLiveStream(playerIndex.toInt())
            result = ret.toLong()
            val costMs = System.currentTimeMillis() - beginTs
            AppLogger.logInfo(
                "[WysPlayer][Plugin]",
                "closeLiveStream, cost:$costMs, ret:$ret, playerId:$playerId, playerIndex:$playerIndex"
            )
        }
        return result
    }

    /**
     * The capture handlers are single objects, since they take no arguments.
     */
    override fun capture(playerId: Long) {
        withPlayer(playerId,
            DevicePlayerCapture,
            CloudPlayerCapture)
    }

    /**
     * Each map is turned into a line model by serializing it to JSON with Gson and parsing it
     * back. The points list is then rebuilt by hand from the "points" entry.
     */
    override fun setRuleLine(playerId: Long, playerIndex: Long, args: List<Map<String, Any>>) {
        AppLogger.logDebug("setRuleLine", "playerId:$playerId")
        val allRuleLines = ArrayList<EventLineDrawingModel>()
        for (item in args) {
            AppLogger.logDebug("setRuleLine", "ruleLine:$item")
            // The parsed model's pointList is overwritten below, so only the manual point
            // conversion decides the points.
            val lineModel = GsonUtils.fromJson(GsonUtils.gson.toJson(item), EventLineDrawingModel::class.java)
            val pointList = ArrayList<EventPoint>()
            (item["points"] as? List<*>)?.forEach { p ->
                (p as? Map<*, *>)?.let { m ->
                    val x = m["x"].toString().toFloat()
                    // toString().toFloat() accepts numbers or numeric strings; a missing
                    // coordinate becomes "null", which throws NumberFormatException.
                    val y = m["y"].toString().toFloat()
                    pointList.add(EventPoint(x, y))
                }
            }
            lineModel.pointList = pointList
            allRuleLines.add(lineModel)
        }
        // Parsing happens before this lookup, so bad input throws for any id, and for an unknown
        // id the parsed lines are dropped.
        val controller = playerSessions[playerId]?.controller ?: return
        val index = playerIndex.toInt()
        AppLogger.logDebug(controller.logTag, "setRuleDrawLine playerIndex = $index")
        val viewIndex = controller.viewManager.getPlayerViewId(index)
        val layout = controller.viewManager.activeLayout
        if (layout != null) {
            val msg = Message.obtain()
            msg.what = 1048577
            msg.arg1 = 1052722
            msg.arg2 = viewIndex
            msg.obj = allRuleLines
            layout.onInterceptEventMessage(msg)
        }
    }

    /**
     * Called with the container for this player's platform view; size is used only in the log
     * lines. It moves the controller's video view into the container.
     */
    fun onPlatformViewCreated(playerId: Long, layout: FrameLayout?, size: Size) {

        AppLogger.logInfo("[WysPlayer][Plugin]", "onPlatformViewCreated, WysPlayerView, playerId:$playerId, with:${size.width}, height:${size.height},v1")
        // Both handlers yield the player's video view, and an unknown id gives null.
        val videoView = withPlayer(playerId,
            DevicePlayerVideoView,
            CloudPlayerVideoView)

        layout?.let {
            videoView?.let { view ->
                (view.parent as? ViewGroup)?.removeView(view)
                // INVISIBLE is the state removePlayerView leaves views in. The view is added at
                // once but made visible only after viewRetryDelayMs, on the main looper.
                if (view.visibility == View.INVISIBLE) {
                    // 视频视图被隐藏时，延迟恢复显示
                    Handler(Looper.getMainLooper()).postDelayed({
                        view.visibility = View.VISIBLE
                        AppLogger.logInfo(
                            "[WysPlayer][Plugin]",
                            "onPlatformViewCreated, set video view visible, playerId:$playerId, with:${size.width}, height:${size.height}"
                        )
                    }, viewRetryDelayMs)
                }
                // Fills the container in both directions, so the container's layout params (see
                // setPlayerSize) set the video size.
                it.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            }
        }
    }
}
