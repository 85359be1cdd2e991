/*
 * Connects Dart calls arriving on pigeon message channels to the push message library.
 * onAttachedToEngine registers one channel per host method and wires the library's listener slots
 * to PushEventDispatcher; onDetachedFromEngine clears those slots. Each override turns Dart
 * arguments (maps, Longs, nullable strings) into the library's request types (QueryParam,
 * EventChannel, DevConfig, DeviceAlarmEvent), calls PushMsgCallbacks.callbacks or PushMsgManager,
 * and converts the reply to maps or Longs for the ResultCallback. The companion builds the reply
 * maps shared by the message and device-config paths. The device push-v1 lookup runs as a
 * coroutine in ThreadPool, and each newer call cancels the older job.
 */
package com.zalvolio.wys_push_manager

import android.content.Context
import android.content.Intent

import cm.ResultWrapper

import com.sdk.common.utils.GsonUtils

import com.zalvolio.module.pushsdk.manager.PushMsgCallbacks
import com.zalvolio.module.pushsdk.manager.PushMsgManager
import com.zalvolio.module.pushsdk.manager.QueryParam
import com.zalvolio.module.pushsdk.manager.bean.BlockOperator
import com.zalvolio.module.pushsdk.manager.bean.MessageType
import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.module.pushsdk.manager.bean.toPushCloudMainConfig
import com.zalvolio.module.pushsdk.manager.request.DeviceAlarmEvent
import com.zalvolio.module.pushsdk.manager.request.EventChannel

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel

import java.util.concurrent.CancellationException

import app.history.DevConfig
import app.history.DevConfigQuery


import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import log.PushLogger
import callbacks.ResultCallback
import callbacks.success

import access.DeviceAccessFactory

import unnamed.MethodChannelHandler
import unnamed.PushManagerFlutterApi
import unnamed.PushManagerMessageHandler
import unnamed.PushManagerPluginCodec
import unnamed.PushManagerPluginHolder
import unnamed.TextUtils2

import time.Clock

import app.alarm.callback.SetPushSwitchCmd
import app.alarm.callback.QueryPushNotifyCmd
import com.sdk.deviceaccess.devapi.result.DevPush1NotifyParam
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Flutter plugin that connects the pigeon host channels to PushMsgManager and PushMsgCallbacks.
 * Each host call answers through its ResultCallback, and, apart from a superseded V1 config
 * lookup, only from inside the library callback, so
 * a callback that never fires leaves the Dart future pending.
 */
class WysPushManagerPlugin : FlutterPlugin, PushManagerPluginHolder {

    /**
     * Shared across plugin instances, so pushApi holds whichever engine attached last.
     */
    companion object {
        /**
         * Replaced on every attach with a PushManagerFlutterApi over that engine's messenger.
         */
        var pushApi: PushManagerFlutterApi? = null

        /**
         * Builds the reply map with the keys messageList, errorCode, lastMsgId and lastPush1MsgId.
         * The plugin argument is not read. A null messageList gives an empty list, so Dart always
         * gets a list. For example, two PushData and code null give {messageList: [m1, m2],
         * errorCode: -1, lastMsgId: null, lastPush1MsgId: null}.
         */
        private fun buildMessageListMap(
            mWysPushManagerPlugin: WysPushManagerPlugin,
            errorCode: Int?,
            messageList: MutableList<PushData>?,
            lastMsgId: String?,
            lastPush1MsgId: String?
        ): HashMap<String, Any?> {
            val transformedMap = HashMap<String, Any?>()

            val list = ArrayList<Map<String, Any?>>()
            // Each PushData is turned into a map by PushDataConverter, and the library's order is
            // kept.
            messageList?.forEach { value: PushData ->
                val map = PushDataConverter.toPushDataMap(value)
                list.add(map)
            }
            transformedMap["messageList"] = list
            // -1 stands in for a code the library did not report, so the key is never null.
            transformedMap["errorCode"] = errorCode ?: -1
            // Both paging cursors pass through unchanged; the installer and request paths pass
            // null for them.
            transformedMap["lastMsgId"] = lastMsgId
            transformedMap["lastPush1MsgId"] = lastPush1MsgId

            return transformedMap
        }

        /**
         * Internal so that ThreadPool can build the same reply. Each DevConfig is serialized to
         * JSON with Gson and parsed back into a map, so Dart sees the serialized field names. A
         * null list gives an empty pushDevCfgList and a null code gives -1; the cancellation path
         * passes both nulls and so answers {pushDevCfgList: [], errorCode: -1}.
         */
        internal fun buildDevConfigMap(
            mWysPushManagerPlugin: WysPushManagerPlugin,
            devConfigList: MutableList<DevConfig>?,
            errorCode: Int?
        ): HashMap<String, Any?> {
            val transformedMap = HashMap<String, Any?>()

            val devConfigMapList = ArrayList<HashMap<Any, Any?>>()
            devConfigList?.forEach { value: DevConfig ->
                val json = GsonUtils.gson.toJson(value)
                val originalMap = GsonUtils.parseWithMapper(json) as HashMap<Any, Any?>
                devConfigMapList.add(originalMap)
            }

            transformedMap["pushDevCfgList"] = devConfigMapList

            transformedMap["errorCode"] = errorCode ?: -1

            return transformedMap
        }

        /**
         * Keeps only entries that carry both devSN and devId, and silently drops the rest. Values
         * go through toString, so a numeric id becomes its text. For example, [{devSN: "A", devId:
         * 7}, {devSN: "B"}] gives one DevConfigQuery("A", "7").
         */
        private fun parseDeviceIds(devConfigList: List<Map<String, Any?>>): ArrayList<DevConfigQuery> {
            val devConfigQueryList = ArrayList<DevConfigQuery>()
            devConfigList.forEach {
                val devSN = it["devSN"]
                val devId = it["devId"]
                if (devSN != null && devId != null) {
                    val devConfigQuery = DevConfigQuery(devSN.toString(), devId.toString())
                    devConfigQueryList.add(devConfigQuery)
                }
            }
            return devConfigQueryList
        }
    }

    /**
     * Set in onAttachedToEngine to the application context; reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * Holds the latest push-v1 lookup so the next getDevicePushV1Config call can cancel it.
     */
    private var getDevicePushV1ConfigJob: Job? = null

    override fun onAttachedToEngine(
        binding: FlutterPlugin.FlutterPluginBinding
    ) {
        // Every channel below shares this messenger and the codec from PushManagerPluginCodec; the
        // channel name must match the Dart side exactly.
        val flutterMessenger = binding.binaryMessenger

        // One pigeon message channel per host API method
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.fetchAllMessages", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 0))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.fetchInstallerMessages", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 2))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.fetchMessages", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 12))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.requstMessages", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 15))
        // Handled by MethodChannelHandler instead of PushManagerMessageHandler, like
        // realTypeToPush2Events and pushEventToRealTypes further down.
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.refreshPush1HistoryMsg", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(MethodChannelHandler(this, 17))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.queryMessageDetail", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 16))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.getUnreadCount", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 18))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.allMessagesRead", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 19))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.allSelectedMessagesRead", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 20))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.messageRead", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 21))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.allSelectedMessagesDeleted", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 9))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.messageDeleted", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 17))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.isPushEnable", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 22))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.isCriticalAlertEnable", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 23))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.gotoSystemPushSettingPage", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 26))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.gotoSystemCriticalSettingPage", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 27))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.setCriticalVolume", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 28))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.getCriticalVolume", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 24))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.pictureDownload", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 25))
        // The push-v1 set and get channels lead to setDevicePushV1Config and
        // getDevicePushV1Config, which talk to the device rather than the push library.
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.setDevicePushV1Config", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 1))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.getDevicePushV1Config", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 3))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.setPushDevConfigV2", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 4))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.getPushDevConfigV2", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 5))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.getDeviceEventPushEnable", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 29))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.setDeviceEventPushEnable", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 30))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.getPushConfig", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 6))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.setPushConfig", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 7))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.isShareDevOwnerOpenPush", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 8))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.blockDeviceAlarmEvent", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 10))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.unblockDeviceAlarmEvents", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 11))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.queryBlockAlarmEvents", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 13))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.queryAllAlarmEventTypes", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(PushManagerMessageHandler(this, 14))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.realTypeToPush2Events", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(MethodChannelHandler(this, 15))
        BasicMessageChannel(
            flutterMessenger,
            TextUtils2.concatStrings("dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.pushEventToRealTypes", ""),
            PushManagerPluginCodec.getCodec()
        ).setMessageHandler(MethodChannelHandler(this, 16))

        // A fresh PushManagerFlutterApi is built for each engine, overwriting the one from any
        // earlier attach.
        pushApi = PushManagerFlutterApi(binding.binaryMessenger)
        // The application context outlives any activity, which is why
        // gotoSystemCriticalSettingPage must add FLAG_ACTIVITY_NEW_TASK.
        this@WysPushManagerPlugin.context = binding.applicationContext

        // Each callback slot hands its data to the dispatcher, which sends it to Dart (the new pushes
        // go there from PushDataCollector while a listener is set).
        PushMsgManager.msgListener = { PushEventDispatcher.sendChannelIndex(it.pushChannelIndex) }
        PushMsgManager.eventCallback = PushEventDispatcher::sendPushEvent
        // msgListener receives a whole message but forwards only its pushChannelIndex, so it
        // reaches Dart the same way as notifyRefresh.
        PushMsgManager.notifyRefresh = PushEventDispatcher::sendChannelIndex
    }

    /**
     * Clearing the three slots stops the library from calling the dispatcher after this engine is
     * gone.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        PushMsgManager.msgListener = null
        PushMsgManager.eventCallback = null
        PushMsgManager.notifyRefresh = null
    }

    /**
     * Takes paging, time range, type and channel filters from Dart, and answers once the library
     * calls back. pageNum, pageSize and msgType are narrowed with toInt.
     */
    override fun fetchAllMessages(
        lastMsgId: String?,
        msgType: Long,
        eventTypes: List<String>?,
        channelList: MutableList<Map<String, Any?>>?,
        beginTime: Long,
        endTime: Long,
        pageNum: Long,
        pushSync: Boolean,
        pageSize: Long,
        result: ResultCallback,
    ) {
        // When pushSync is true, a sync with an empty map and true is started before the query is
        // built.
        if (pushSync) {
            PushMsgManager.syncMessages(hashMapOf(), true)
        }

        val channels = mutableListOf<EventChannel>()

        if (!channelList.isNullOrEmpty()) {

            channelList.forEach {
                // Each entry has its own try, so a bad entry is logged and skipped while the rest
                // are kept. For example, chlIndex 3 gives "3" and then 3. A missing chlIndex gives
                // "null", and 3.0 gives "3.0"; toInt throws on both, so that channel is dropped.
                try {
                    val chIndex = it["chlIndex"]
                    val cameraSn = it["sn"]

                    // 原生支持是一个list
                    val chlIndexList = ResultWrapper.wrapIndex(chIndex.toString().toInt())
                    // A missing sn becomes the text "null" here rather than null.
                    val eventChannel = EventChannel(chlIndexList, cameraSn.toString())
                    channels.add(eventChannel)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        val queryParam = QueryParam(
            lastMsgId = lastMsgId,
            beginTime = beginTime,
            endTime = endTime,
            pageNum = pageNum.toInt(),
            pageSize = pageSize.toInt(),
            channels = channels,
            msgType = msgType.toInt(),
            eventTypes = eventTypes
        )

        // The Dart future completes only when this library callback runs; the returned cursors go
        // back to Dart for the next page.
        PushMsgCallbacks.callbacks.fetchAllMessage(
            queryParam
        ) { messageList, errorCode, resultLastMsgId, lastPush1MsgId ->
            val eventMessages = buildMessageListMap(
                this@WysPushManagerPlugin,
                errorCode,
                messageList,
                resultLastMsgId,
                lastPush1MsgId
            )

            result.success(eventMessages)
        }
    }

    /**
     * The query map is logged and handed to the library as given, with no conversion.
     */
    override fun fetchInstallerMessages(queryParam: Map<String?, Any?>, result: ResultCallback) {
        PushLogger.instance.d("fetchInstallerMessages:" + queryParam)

        // The received messages are copied into a mutable list to fit buildMessageListMap. Both
        // cursors are null, because this path returns none.
        PushMsgCallbacks.callbacks.fetchInstallerMessage(
            queryParam,
        ) { eventMessages, code ->
            // a map in fetchMessages' shape, as its Pigeon reply (SetUp2ResultHandler) declares
            result.success(buildMessageListMap(this, code, eventMessages.toMutableList(), null, null))
        }
    }

    /**
     * Only the three numeric arguments are positional. Every other filter is read from queryParam
     * by key, and an absent key leaves the QueryParam default except where a fallback is set
     * below.
     */
    override fun fetchMessages(
        msgType: Long,
        pageNum: Long,
        pageSize: Long,
        queryParam: Map<String?, Any?>,
        result: ResultCallback
    ) {
        val param = QueryParam(
            pageNum = pageNum.toInt(),
            pageSize = pageSize.toInt(),
            msgType = msgType.toInt(),
        )
        // The cast checks only that the value is a List, not its elements; a non-list value yields
        // null.
        param.eventTypes = queryParam["eventTypes"] as? List<String>
        val channels = queryParam["channels"] as? List<Map<String, Any?>>

        val channelList = mutableListOf<EventChannel>()
        if (!channels.isNullOrEmpty()) {
            channels.forEach {
                // A missing or non-list chlIndexList gives an empty list. Each element is narrowed
                // to Int, so [1, 2L] becomes [1, 2].
                val chlIndexList = (it["chlIndexList"] as? List<*> ?: emptyList<Int>()).map { index -> (index as Number).toInt() }.toMutableList()
                // A non-string sn reads as null, which toString below turns into "null".
                val sn = it["sn"] as? String

                try {
                    val eventChannel = EventChannel(chlIndexList, sn.toString())
                    channelList.add(eventChannel)
                } catch (e: Exception) {
                    e.printStackTrace() // 处理转换异常
                }
            }
        }
        // Always assigned, so channels is an empty list rather than null when Dart sends none.
        param.channels = channelList

        // A missing or non-numeric beginTime falls back to Clock.now(); endTime has no fallback
        // and stays null.
        param.beginTime = (queryParam["beginTime"] as? Number)?.toLong() ?: Clock.now()
        param.endTime = (queryParam["endTime"] as? Number)?.toLong()

        param.lastMsgId = queryParam["lastMsgId"] as? String

        param.lastPush1MsgId = queryParam["lastPush1MsgId"] as? String

        // Each status filter is set only when its key is present. A present value that is not a
        // number still sets the field to null, for example "1" gives null while 1 gives 1.
        val readStatus = queryParam["readStatus"]
        if (readStatus != null) {
            param.readStatus = (readStatus as? Number)?.toInt()
        }
        val callStatus = queryParam["callStatus"]
        if (callStatus != null) {
            param.callStatus = (callStatus as? Number)?.toInt()
        }
        val msgStatus = queryParam["msgStatus"]
        if (msgStatus != null) {
            param.msgStatus = (msgStatus as? Number)?.toInt()
        }
        // The same library call as fetchAllMessages, so both paths return the same reply shape.
        PushMsgCallbacks.callbacks.fetchAllMessage(
            param
        ) { messageList, errorCode, lastMsgId, lastPush1MsgId ->
            // 将结果封装成一个Map,并传递给result回调
            val messages = buildMessageListMap(this@WysPushManagerPlugin, errorCode, messageList, lastMsgId, lastPush1MsgId)
            result.success(messages)
        }
    }

    /**
     * A null queryParam is replaced by an empty map. sn goes to the library as it is, null
     * included.
     */
    override fun requstMessages(
        msgType: Long,
        sn: String?,
        queryParam: Map<String?, Any?>?,
        result: ResultCallback
    ) {
        val safeQueryParam = queryParam ?: emptyMap()
        PushMsgCallbacks.callbacks.requestMessages(
            sn,
            msgType.toInt(),
            safeQueryParam
        ) { messages, code -> result.success(buildMessageListMap(this, code, messages.toMutableList(), null, null)) }
    }

    /**
     * Whatever the library returns for the message is passed to Dart unchanged.
     */
    override fun queryMessageDetail(msgId: String, eventId: String, result: ResultCallback) {
        PushMsgCallbacks.callbacks.queryMessageDetail(
            msgId,
            eventId,
        ) { result.success(it) }
    }

    /**
     * Answers at once from PushMsgManager.unreadCounts, without calling the library. The list
     * always holds exactly the one requested type, so the isNotEmpty check always passes. A type
     * with no counter answers 0; for example msgType 3 with no entry gives 0L. The 200 passed to
     * the callback is ignored.
     */
    override fun getUnreadCount(msgType: Long, result: ResultCallback) {
        val msgTypes: List<Int> = arrayListOf(msgType.toInt())
        // the reply handler (SetUp7ResultHandler) takes the count as a Long
        val callback: (Int, Int) -> Unit = { unreadCount, _ ->
            result.success(unreadCount.toLong())
        }
        // Only the first requested type is read from the cached unread counters
        if (msgTypes.isNotEmpty()) {
            // The map is keyed by the Int type, which is why msgType is narrowed first.
            val unreadCounter = PushMsgManager.unreadCounts.get(msgTypes[0])
            callback(unreadCounter?.get() ?: 0, 200)
        }
    }

    /**
     * The library's code is widened to Long before it goes to Dart.
     */
    override fun allMessagesRead(result: ResultCallback) {
        // the reply handlers (SetUp8/9/11ResultHandler) take the code as a Long
        PushMsgCallbacks.callbacks.markAllMessagesRead { code -> result.success(code.toLong()) }
    }

    /**
     * msgIds may be null and is passed on unchanged; the library's code comes back as a Long.
     */
    override fun allSelectedMessagesRead(
        msgType: Long,
        msgIds: MutableList<String>?,
        result: ResultCallback
    ) {
        PushMsgCallbacks.callbacks.readSelectedMessages(msgType.toInt(), msgIds) { code -> result.success(code.toLong()) }
    }

    /**
     * Same flow as allSelectedMessagesRead, but for deletion, and the ids list may contain null
     * elements.
     */
    override fun allSelectedMessagesDeleted(
        msgType: Long,
        msgIds: MutableList<String?>?,
        result: ResultCallback
    ) {
        PushMsgCallbacks.callbacks.deleteSelectedMessages(
            msgType.toInt(),
            msgIds
        ) { code -> result.success(code.toLong()) }
    }

    /**
     * Opens the system notification settings of this app's "critical_channel" channel. It needs
     * context, so it only works after onAttachedToEngine. It takes no result callback, so Dart
     * gets no answer beyond the call returning.
     */
    override fun gotoSystemCriticalSettingPage() {
        val intent = Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS")
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
        intent.putExtra("android.provider.extra.CHANNEL_ID", "critical_channel")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun setDevicePushV1Config(devID: String, devSN: String, enable: Boolean, result: ResultCallback) {
        // devSN is not used; the command goes to the deviceId of the access object built from
        // devID.
        val config = DeviceAccessFactory.createDeviceAccess(devID)
        // The enable flag travels inside SetPushSwitchCmd, which reports back the device's
        // result code.
        val callback = SetPushSwitchCmd(enable) { success ->
            // the reply handler (SetUp20ResultHandler) takes the code as a Long
            result.success(success.toLong())
        }
        config.cmdController.sendCmd(
            config.deviceId,
            callback
        )
    }

    /**
     * Each call replaces the previous lookup. The old call's Dart future is still answered, by the
     * catch below, with an empty list and errorCode -1.
     */
    override fun getDevicePushV1Config(devList: MutableList<Map<String, Any?>>, result: ResultCallback) {
        PushLogger.instance.e("WysPushManagerPlugin", "getDevicePushV1Config===>getDevicePushV1ConfigJob:$getDevicePushV1ConfigJob")
        // Cancelling first lets only the latest request's results arrive from the device loop.
        getDevicePushV1ConfigJob?.cancel(CancellationException("Cancel Old getDevicePushV1ConfigJob"))
        // ATOMIC start means the body is entered even if a newer call cancels this job before it
        // runs, so the catch always gets the chance to answer. With the default start, a job
        // cancelled before starting would skip the try and never reply. The scope is created per
        // call and is not tied to the engine.
        getDevicePushV1ConfigJob = CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.ATOMIC) {
            try {
                ThreadPool.getDevicePushV1ConfigRoutine(this@WysPushManagerPlugin, devList, result)
            } catch (e: CancellationException) {
                // Answers the superseded call with {pushDevCfgList: [], errorCode: -1}, then
                // rethrows so the coroutine ends as cancelled.
                result.success(buildDevConfigMap(this@WysPushManagerPlugin, null, null))
                throw e
            }
        }
    }

    /**
     * Sends a single DevConfig built from the three arguments, with enable as its switchStatus.
     */
    override fun setPushDevConfigV2(devID: String, devSN: String, enable: Boolean, result: ResultCallback) {
        // the reply handler (SetUp22ResultHandler) takes the code as a Long
        PushMsgCallbacks.callbacks.setPushDevConfigs(
            DevConfig(
                deviceSn = devSN,
                deviceId = devID,
                switchStatus = enable
            ), { errorCode ->
                result.success(errorCode.toLong())
            })
    }

    /**
     * Entries missing devSN or devId are dropped by parseDeviceIds before the request, so they get
     * no entry in the reply.
     */
    override fun getPushDevConfigV2(devConfigList: MutableList<Map<String, Any?>>, result: ResultCallback) {

        val devConfigQueryList = parseDeviceIds(devConfigList)

        // The library's configs and code are turned into the same map shape that the v1 lookup
        // returns.
        PushMsgCallbacks.callbacks.getPushDevConfigs(devConfigQueryList) { deviceConfigList, errorCode ->

            val prepareOnRequested = buildDevConfigMap(this@WysPushManagerPlugin, deviceConfigList, errorCode)

            result.success(prepareOnRequested)
        }
    }

    /**
     * The Dart map is cast to Map<Any, Any> to call toPushCloudMainConfig, and the converted
     * result is cast back to a string-keyed map for the library.
     */
    override fun setPushConfig(
        mapData: Map<String, Any?>,
        result: ResultCallback
    ) {
        @Suppress("UNCHECKED_CAST")
        val pushCloudMainConfig = (mapData as Map<Any, Any>).toPushCloudMainConfig() as Map<String, Any?>

        PushMsgCallbacks.callbacks.setPushCloudMainConfig(
            value = pushCloudMainConfig,
        ) {
            // The library's code reaches Dart as a Long.
            result.success(it.toLong())
        }
    }

    /**
     * Uses the same cloud-config query as isShareDevOwnerOpenPush, but passes 1 and no serial, and
     * hands the whole config to Dart unchanged, null included.
     */
    override fun getPushConfig(result: ResultCallback) {
        PushLogger.instance.e("WysPushManagerPlugin", "getPushConfig--->queryPushCloudMainConfig")
        PushMsgCallbacks.callbacks.queryPushCloudMainConfig(
            1,
            ""
        ) { pushCloudMainConfig ->
            PushLogger.instance.e("WysPushManagerPlugin", "getPushConfig--->queryPushCloudMainConfig,result:$pushCloudMainConfig")
            result.success(pushCloudMainConfig)
        }
    }

    /**
     * devId is not used; only devSN goes to the query. The answer is data.eventTypeSettingEnable,
     * and a null config, a missing or non-map data, or a non-Boolean value all give false. For
     * example, {data: {eventTypeSettingEnable: true}} gives true, and {data: {}} gives false.
     */
    override fun isShareDevOwnerOpenPush(devId: String, devSN: String, result: ResultCallback) {
        PushMsgCallbacks.callbacks.queryPushCloudMainConfig(
            2,
            devSN
        ) { pushCloudMainConfig ->
            @Suppress("UNCHECKED_CAST")
            val data = (pushCloudMainConfig?.get("data") as? Map<String, Any?>) ?: emptyMap()
            result.success(data["eventTypeSettingEnable"] as? Boolean ?: false)
        }
    }

    override fun blockDeviceAlarmEvent(
        chlIndex: Long,
        devSN: String?,
        eventType: String?,
        result: ResultCallback
    ) {
        // Blocks exactly one event. A null devSN or eventType is passed on as the text "null", unlike
        // the unblock path, which filters them out. chlIndex is narrowed with toInt.
        PushMsgManager.updateBlockAlarmEvents(
            listOf(
                DeviceAlarmEvent(
                    sn = devSN.toString(),
                    chlIndex = chlIndex.toInt(),
                    eventType = eventType.toString(),
                )
            ),
            BlockOperator.ADD
        ) { errorCode ->
            result.success(errorCode.toLong())
        }
    }

    /**
     * Entries without a non-empty sn and eventType are dropped, and a missing or non-numeric
     * chlIndex becomes 0. For example, [{sn: "A", eventType: "x"}, {sn: ""}] sends one event,
     * A/0/x. If every entry is dropped, an empty list is still sent with DEL.
     */
    override fun unblockDeviceAlarmEvents(
        blockAlarmEventList: MutableList<Map<String, Any?>>,
        result: ResultCallback
    ) {
        PushMsgManager.updateBlockAlarmEvents(
            blockAlarmEventList.mapNotNull { map ->
                    val sn = map["sn"] as? String
                    val eventType = map["eventType"] as? String
                    if (sn == null || sn.isEmpty() || eventType == null || eventType.isEmpty()) {
                        return@mapNotNull null
                    }
                    DeviceAlarmEvent(
                        sn = sn,
                        chlIndex = (map["chlIndex"] as? Number)?.toInt() ?: 0,
                        eventType = eventType,
                    )
                },
            BlockOperator.DEL
        ) { errorCode ->
            result.success(errorCode.toLong())
        }
    }

    override fun queryBlockAlarmEvents(devSN: String?, result: ResultCallback) {
        // The serial is wrapped in a one-element list, and that element may be null.
        // a map, as its Pigeon reply (SetUp31ResultHandler) declares: the list under the name Dart unblocks it by
        PushMsgCallbacks.callbacks.queryBlocks(arrayListOf(devSN)) { result.success(mapOf("blockAlarmEventList" to it)) }
    }

    /**
     * Asks only for alarm event types; the callback's second value is ignored and the list goes to
     * Dart unchanged.
     */
    override fun queryAllAlarmEventTypes(result: ResultCallback) {
        PushMsgCallbacks.callbacks.queryAllMessageEventTypes(
            MessageType.ALARM.type
        ) { eventTypeList, _ ->
            result.success(eventTypeList)
        }
    }

}

/** The device-side (push v1) lookups of the push plugin. */
object ThreadPool {
    /**
     * Reads the mobile push switch of each device (entries with devId and devSN), one device after
     * another, and answers in the shape of the push-v2 device configs.
     */
    suspend fun getDevicePushV1ConfigRoutine(
        plugin: WysPushManagerPlugin,
        devList: List<Map<String, Any?>>,
        result: ResultCallback,
    ) {
        // Collects configs only for devices whose reply carried a param.
        val configs = ArrayList<DevConfig>()
        // Starts at 200 and is overwritten by every non-200 reply, so the last failing device
        // decides the code, and a null code gives -1. For example, codes 200, 500, 200 give 500,
        // and 200, null give -1.
        var errorCode = 200
        for (dev in devList) {
            // Entries missing devId or devSN are skipped before any command is sent.
            val devId = dev["devId"]?.toString() ?: continue
            val devSN = dev["devSN"]?.toString() ?: continue
            // Suspends until the device command answers, so devices are queried one after another
            // and the total wait is their sum. If a device never answers, the routine stays
            // suspended until a newer call cancels it.
            val (code, param) = suspendCancellableCoroutine<Pair<Int?, DevPush1NotifyParam?>> { continuation ->
                val access = DeviceAccessFactory.createDeviceAccess(devId)
                access.cmdController.sendCmd(access.deviceId, QueryPushNotifyCmd { code, param ->
                    continuation.resumeSafe(code to param)
                })
            }
            if (code != 200) {
                errorCode = code ?: -1
            }
            // A device that answered without a param adds no config, but its code can still change
            // errorCode.
            if (param != null) {
                configs.add(DevConfig(devSN, devId, param.mobilePushSwitch))
            }
        }
        // Answers once, after every device has been handled; an empty devList gives an empty list
        // with 200.
        result.success(WysPushManagerPlugin.buildDevConfigMap(plugin, configs, errorCode))
    }
}
