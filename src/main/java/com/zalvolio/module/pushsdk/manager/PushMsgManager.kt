package com.zalvolio.module.pushsdk.manager

import app.history.DevConfig
import app.history.DevConfigQuery
import app.push.PushNativeBridge
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.google.gson.JsonElement
import com.sdk.common.utils.GsonUtils
import com.zalvolio.module.pushsdk.manager.bean.BlockOperator
import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.module.pushsdk.manager.bean.ReqReadStatus
import com.zalvolio.module.pushsdk.manager.db.PushMsgDatabase
import com.zalvolio.module.pushsdk.manager.db.dao.Push1InfoDao
import com.zalvolio.module.pushsdk.manager.request.ConfigMessageBlockReq
import com.zalvolio.module.pushsdk.manager.request.DeviceAlarmEvent
import com.zalvolio.module.pushsdk.manager.request.MsgDeleteReq
import com.zalvolio.module.pushsdk.manager.request.MsgReadReq
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.module.pushsdk.manager.request.Push2DevConfigGetReq
import com.zalvolio.module.pushsdk.manager.request.Push2DevConfigGetResp
import com.zalvolio.module.pushsdk.manager.request.Push2DevConfigSetReq
import com.zalvolio.module.pushsdk.manager.request.Push2MsgDetailReq
import com.zalvolio.module.pushsdk.manager.request.PushMsgListResp
import com.zalvolio.module.pushsdk.manager.request.QueryEventTypesReq
import com.zalvolio.module.pushsdk.manager.request.QueryMessageBlockReq
import com.zalvolio.module.pushsdk.manager.request.QueryPushCloudMainConfig
import com.zalvolio.module.pushsdk.manager.utils.expandCommTypes
import com.zalvolio.module.pushsdk.manager.utils.mergeMessages
import com.zalvolio.module.pushsdk.manager.utils.toCommTypes
import com.zalvolio.sdk.pushv1sdk.push.PushGlobals
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import logging2.AppLogger

/**
 * The message centre of the logged-in user: the push data that arrives (FCM, HMS, the message
 * server) goes through [handlePushData] to the unread counters and to the message listener.
 */
object PushMsgManager {
    /** While true (before a user's init), the entry points of PushMsgApi do nothing. */
    @Volatile
    var disabled = true

    @Volatile
    var userId: String? = null

    @Volatile
    var token: String? = null

    @Volatile
    var isQuit = false

    @Volatile
    var isStarted = false

    /** Unread messages of all types. */
    val unreadCount = AtomicInteger()

    /** Unread messages by message type (1 alarm, 2 call, 3 service). */
    val unreadCounts = LinkedHashMap<Int, AtomicInteger>().apply {
        for (type in 1..4) put(type, AtomicInteger())
    }

    /** unreadCounts under the name that the start task clears. */
    val unreadCountMap: Map<Int, AtomicInteger>
        get() = unreadCounts

    /** The push database of the current user and its push-v1 table. */
    @Volatile
    var database: PushMsgDatabase? = null

    @Volatile
    var push1InfoDao: Push1InfoDao? = null

    /** The last query of the message list. */
    @Volatile
    var lastQuery: QueryParam? = null

    /** The message lists last fetched, by message type (message details look up the device here). */
    val messageCache = ConcurrentHashMap<Int, List<PushData>>()

    /** The Flutter side, while an engine is attached: new pushes, unread counts, and the channel of a new push. */
    @Volatile
    var messageCallback: ((ArrayList<PushData>) -> Unit)? = null

    @Volatile
    var eventCallback: ((Map<String, Any?>) -> Unit)? = null

    @Volatile
    var notifyRefresh: ((Int) -> Unit)? = null

    /** The message types of the installer's list. */
    enum class InstallMessageType(private val type: Int) {
        Event(1);

        fun value(): Int = type
    }

    /** Told of each push that arrives while a user is in. */
    @Volatile
    var msgListener: ((PushData) -> Unit)? = null

    private val pushDataFlow = MutableSharedFlow<PushData>(extraBufferCapacity = 64)

    private var innerScope = newScope()

    /** The scope of the current user; clearing the user cancels it. */
    val scope: CoroutineScope
        get() = innerScope

    /** The scope of the current user, made anew once the previous user's was cancelled. */
    fun scope(): CoroutineScope {
        if (!innerScope.isActive) {
            innerScope = newScope()
        }
        return innerScope
    }

    private fun newScope() = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("PushMsgManager"))

    private var collector: Job? = null

    /** Starts handing the arriving push data on (once per scope); called by init for each user. */
    fun setup() {
        isQuit = false
        isStarted = true
        if (collector?.isActive == true) {
            return
        }
        collector = scope().launch {
            pushDataFlow.collect { countAndDispatch(it) }
        }
    }

    fun handlePushData(pushData: PushData) {
        if (disabled) {
            return
        }
        pushDataFlow.tryEmit(pushData)
    }

    /**
     * A push of type 6 (a notification the user opened) was counted when it first arrived, so it
     * is neither counted nor dispatched again.
     */
    private fun countAndDispatch(pushData: PushData) {
        if (pushData.pushType == 6) {
            return
        }
        unreadCounts[pushData.pushMsgType]?.incrementAndGet()
        unreadCount.incrementAndGet()
        dispatchPushData(pushData)
    }

    fun dispatchPushData(pushData: PushData) {
        msgListener?.invoke(pushData)
        messageCallback?.invoke(arrayListOf(pushData))
        notifyRefresh?.invoke(pushData.pushChannelIndex)
    }

    /** Derives the message type of a push-v2 message again from its url and event type. */
    fun parsePushData(pushData: PushData) {
        pushData.originalPush2Info?.let { pushData.handleMsgType(pushData.pushMsgType, it) }
    }

    /**
     * A push that Dart hands over as a map (its message-server JSON): parsed as a tapped
     * notification when [opened], else as a message-server frame.
     */
    fun handleMessageData(message: Map<Any, Any?>, opened: Boolean) {
        PushNativeBridge.handleMessage(if (opened) 6 else 1, GsonUtils.gson.toJson(message))
    }

    /** Hands the phone's push token to the push-v1 servers. */
    fun sendPushToken() {
        val pushToken = token ?: return
        PushGlobals.fcmToken = pushToken
        for (socket in PushGlobals.sockets) {
            socket.sendFcmToken(PushGlobals.appId, PushGlobals.appUserToken, pushToken, null)
        }
    }

    /** Counts the unread messages again and tells Flutter to refresh its lists. */
    fun syncMessages(params: HashMap<String, Any?> = hashMapOf(), force: Boolean = false) {
        AppLogger.logInfo("PushMsgManager", "syncMessages params:$params force:$force")
        scope().launch {
            refreshUnreadCount()
            notifyRefresh?.invoke(-1)
        }
    }

    /** The unread counts of each message type: the cloud's, plus the local push-v1 alarms. */
    suspend fun refreshUnreadCount() {
        var total = 0
        for (msgType in 1..3) {
            val params = linkedMapOf<String, Any>(
                "msgType" to msgType, "readStatus" to ReqReadStatus.UNREAD.ordinal, "pageNum" to 1, "pageSize" to 1
            )
            val (response, _) = NetRequester.waitJNINetResponse<Map<String, Any>, ResponseResultRpy<PushMsgListResp>>(
                "/user/message/list", params
            )
            var count = response?.data?.total?.toIntOrNull() ?: 0
            if (msgType == 1) {
                count += push1InfoDao?.queryAll()?.count { !it.isRead } ?: 0
            }
            unreadCounts[msgType]?.set(count)
            total += count
        }
        unreadCount.set(total)
        eventCallback?.invoke(mapOf("unreadCount" to total, "unreadCounts" to unreadCounts.mapValues { it.value.get() }))
    }

    /** Lowers the unread count of a type (and the total) without going below zero. */
    private fun decreaseUnread(msgType: Int, count: Int) {
        unreadCounts[msgType]?.let { if (it.addAndGet(-count) < 0) it.set(0) }
        if (unreadCount.addAndGet(-count) < 0) {
            unreadCount.set(0)
        }
    }

    /**
     * Merges the two sources of one page newest first and hands on the page, its code (200 when
     * the cloud answered or push-v1 had messages) and the last id of each source.
     */
    fun buildMessageResponse(
        query: QueryParam,
        listV1: List<PushData>?,
        listV2: Pair<List<PushData>, Int>?,
        result: (MutableList<PushData>, Int, String?, String?) -> Unit,
    ) {
        val push1 = listV1 ?: emptyList()
        val merge = mergeMessages(push1, listV2?.first ?: emptyList(), query.pageSize ?: 10)
        val code = if (listV2?.second == 200 || push1.isNotEmpty()) 200 else listV2?.second ?: -1
        AppLogger.logInfo("PushMsgManager", "fetchAllMessage code: $code, lastMsg1Id:${merge.second}, lastMsg2Id: ${merge.third}")
        cacheMessages(query.msgType, merge.first)
        result(ArrayList(merge.first), code, merge.third, merge.second)
    }

    /** One page of a message list path as push data, with the server's code. */
    suspend fun requestMessages(url: String, params: Map<String, Any>, msgType: Int): Pair<List<PushData>, Int> {
        val (response, code) = NetRequester.waitJNINetResponse<Map<String, Any>, ResponseResultRpy<JsonElement>>(url, params)
        val data = response?.data
        // The data may be an object holding a list or a bare array.
        val msgInfos = when {
            data == null -> emptyList()
            data.isJsonObject -> GsonUtils.fromJson(data.toString(), PushMsgListResp::class.java)?.list ?: emptyList()
            data.isJsonArray -> GsonUtils.fromJsonArray(com.zalvolio.module.pushsdk.manager.bean.Push2Info::class.java, data.toString())
            else -> emptyList()
        }
        AppLogger.logInfo("PushMsgManager", "requestMessages data size:${msgInfos.size}, code:$code")
        return msgInfos.map { PushData.transFromPush2Info(it, msgType = msgType) } to code
    }

    fun cacheMessages(msgType: Int, messages: List<PushData>) {
        messageCache[msgType] = messages
    }

    private fun cachedMessage(msgId: String): PushData? =
        messageCache.values.firstNotNullOfOrNull { list -> list.firstOrNull { it.pushMsgId == msgId } }

    /** The notice configuration of the user (searchType 1) or of a shared device's owner (2). */
    suspend fun queryPushCloudMainConfig(request: QueryPushCloudMainConfig): Pair<Map<String, Any?>?, Int> {
        val (response, code) = NetRequester.waitJNINetResponse<QueryPushCloudMainConfig, ResponseResultRpy<JsonElement>>(
            "/user/notice-config/get", request
        )
        val data = response?.data?.let { GsonUtils.parseWithMapper(it.toString()) as? Map<String, Any?> }
        AppLogger.logInfo("PushMsgManager", "queryPushCloudMainConfig code:$code")
        return data to code
    }

    suspend fun setPushCloudMainConfig(config: Map<String, Any?>): Int {
        AppLogger.logInfo("PushMsgManager", "setPushCloudMainConfig map = $config")
        return NetRequester.waitJNINetResponse<String, ResponseResultRpy<Any>>(
            "/user/notice-config/set", GsonUtils.gson.toJson(config)
        ).second
    }

    /** The push-v2 switch of one device; switchStatus is null when the cloud gave none. */
    suspend fun queryPushDevConfig(query: DevConfigQuery): Pair<DevConfig?, Int> {
        val (response, code) = NetRequester.waitJNINetResponse<Push2DevConfigGetReq, ResponseResultRpy<Push2DevConfigGetResp>>(
            "/resource/device/subscribe/get", Push2DevConfigGetReq(query.devSN)
        )
        val isPushOpen = response?.data?.mainSwitch?.let { it == 1 }
        AppLogger.logInfo("PushMsgManager", "getPushDevConfigsV2 ${query.devSN}-$isPushOpen,code:$code")
        return (if (code == 200) DevConfig(query.devSN, query.devId, isPushOpen) else null) to code
    }

    suspend fun setPushDevConfig(config: DevConfig): Int {
        val request = Push2DevConfigSetReq(config.deviceSn, if (config.switchStatus == true) 1 else 0)
        return NetRequester.waitJNINetResponse<Push2DevConfigSetReq, ResponseResultRpy<Any>>(
            "/resource/device/subscribe/set", request
        ).second
    }

    /** Marks every cloud message of a type read; its unread count is cleared first. */
    suspend fun readAllMessages(msgType: Int): Boolean {
        unreadCounts[msgType]?.let { decreaseUnread(msgType, it.get()) }
        val code = NetRequester.waitJNINetResponse<MsgReadReq, ResponseResultRpy<Any>>(
            "/user/message/read-status/update", MsgReadReq(msgType = msgType, readAll = true)
        ).second
        AppLogger.logInfo("PushMsgManager", "allMessagesRead code:$code,msgType:$msgType")
        return code == 200
    }

    /** Marks every local push-v1 alarm read. */
    fun readAllPush1Messages(): Boolean {
        val push1 = push1InfoDao?.queryAll() ?: return true
        val unread = push1.count { !it.isRead }
        push1.forEach { it.isRead = true }
        push1InfoDao?.updatePush1Info(*push1.toTypedArray())
        decreaseUnread(1, unread)
        return true
    }

    internal suspend fun readMessages(msgType: Int, msgIds: List<String>, request: MsgReadReq): Boolean {
        if (msgIds.isEmpty()) {
            return true
        }
        val code = NetRequester.waitJNINetResponse<MsgReadReq, ResponseResultRpy<Any>>(
            "/user/message/read-status/update", request
        ).second
        if (code == 200) {
            val unread = msgIds.count { id -> cachedMessage(id)?.let { !it.pushIsRead } ?: true }
            decreaseUnread(msgType, unread)
        }
        return code == 200
    }

    fun readPush1Messages(msgType: Int, msgIds: List<String>): Boolean {
        val dao = push1InfoDao ?: return msgIds.isEmpty()
        val infos = msgIds.mapNotNull { dao.queryInfo(it) }.filter { !it.isRead }
        infos.forEach { it.isRead = true }
        dao.updatePush1Info(*infos.toTypedArray())
        decreaseUnread(msgType, infos.size)
        return true
    }

    internal suspend fun deleteMessages(request: MsgDeleteReq): Boolean {
        if (request.ids.isEmpty() && !request.deleteAll) {
            return true
        }
        val code = NetRequester.waitJNINetResponse<MsgDeleteReq, ResponseResultRpy<Any>>(
            "/user/message/delete", request
        ).second
        return code == 200
    }

    fun deletePush1Messages(msgType: Int, msgIds: List<String>): Boolean {
        val dao = push1InfoDao ?: return msgIds.isEmpty()
        msgIds.forEach { dao.delete(it) }
        AppLogger.logInfo("PushMsgManager", "deletePush1Messages msgType:$msgType size:${msgIds.size}")
        return true
    }

    /** The detail of a message: its event and images, as a map; null when it cannot be had. */
    suspend fun queryMessageDetail(eventId: String, msgId: String): Map<String, Any?>? {
        val sn = cachedMessage(msgId)?.pushDevSn.orEmpty()
        val (response, code) = NetRequester.waitJNINetResponse<Push2MsgDetailReq, ResponseResultRpy<JsonElement>>(
            "/device-alarm/device-event-message/detail", Push2MsgDetailReq(eventId, sn)
        )
        AppLogger.logInfo("PushMsgManager", "queryMessageDetail code:$code")
        return response?.data?.let { GsonUtils.parseWithMapper(it.toString()) as? Map<String, Any?> }
    }

    /** The muted events of the given devices, each with its common event type. */
    suspend fun queryAllBlockEventListAsync(snList: List<String>): List<Map<String, Any?>> {
        val (response, code) = NetRequester.waitJNINetResponse<QueryMessageBlockReq, ResponseResultRpy<List<DeviceAlarmEvent>>>(
            "/user/event-mute-config/list", QueryMessageBlockReq(snList)
        )
        AppLogger.logInfo("PushMsgManager", "queryAllBlockAlarmEvents sn:$snList code:$code")
        return response?.data.orEmpty().map {
            mapOf(
                "sn" to it.sn, "chlIndex" to it.chlIndex, "eventType" to it.eventType,
                "commType" to (listOf(it.eventType).toCommTypes().firstOrNull() ?: "")
            )
        }
    }

    /** Mutes (ADD) or unmutes (DEL) events; each common type goes out as all of its types. */
    fun updateBlockAlarmEvents(alarmEvents: List<DeviceAlarmEvent>, operator: BlockOperator, result: (Int) -> Unit) {
        val request = alarmEvents.flatMap { event ->
            listOf(event.eventType).expandCommTypes().map {
                ConfigMessageBlockReq(event.sn, event.chlIndex, it, operator.type, event.configType)
            }
        }
        AppLogger.logInfo("PushMsgManager", "blockDeviceAlarmEvent operator:$operator, param:$request")
        scope().launch {
            val code = NetRequester.waitJNINetResponse<List<ConfigMessageBlockReq>, ResponseResultRpy<Any>>(
                "/user/event-mute-config/edit", request
            ).second
            result(code)
        }
    }

    /** The event types that the cloud holds messages of, as common types. */
    suspend fun queryMessageEventTypes(msgType: Int): Pair<List<String>, Int> {
        val (response, code) = NetRequester.waitJNINetResponse<QueryEventTypesReq, ResponseResultRpy<List<String>>>(
            "/user/message/event-type/list", QueryEventTypesReq(msgType)
        )
        AppLogger.logInfo("PushMsgManager", "2.0-Response EventTypeList msgType:$msgType, code:$code")
        return response?.data.orEmpty().toCommTypes() to code
    }

    /** push1: only alarms have sub types. */
    fun queryPush1MessageEventTypes(msgType: Int): List<String> {
        if (msgType != 1) {
            return emptyList()
        }
        val types = push1InfoDao?.queryAll()?.map { it.pushMsgSubType }?.filter { it.isNotEmpty() }.orEmpty()
        return types.distinct().toCommTypes()
    }
}
