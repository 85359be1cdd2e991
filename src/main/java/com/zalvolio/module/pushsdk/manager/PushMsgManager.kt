package com.zalvolio.module.pushsdk.manager

import app.history.HistoryMsgCallbackWrapper
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.bean.BlockOperator
import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.module.pushsdk.manager.bean.PushSourceType
import com.zalvolio.module.pushsdk.manager.bean.ReqReadStatus
import com.zalvolio.module.pushsdk.manager.db.PushMsgDatabase
import com.zalvolio.module.pushsdk.manager.db.dao.Push1InfoDao
import com.zalvolio.module.pushsdk.manager.request.DeviceAlarmEvent
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.module.pushsdk.manager.request.PushMsgListResp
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

    /** Set when the push-v1 start succeeds (PushResultHandler kind 0). */
    @JvmField
    @Volatile
    var isPushV1Started = false

    @JvmField
    @Volatile
    var isTokenSent = false

    /** Unread messages of all types. */
    val unreadCount = AtomicInteger()

    /** Unread messages by message type (1 alarm, 2 call, 3 service). */
    @JvmField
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
    @JvmField
    var push1InfoDao: Push1InfoDao? = null

    /** The last query of the message list. */
    @Volatile
    var lastQuery: QueryParam? = null

    /** The message lists last fetched, by message type (message details look up the device here). */
    val messageCache = ConcurrentHashMap<Int, List<PushData>>()

    /** The Flutter side, while an engine is attached: unread counts, and the channel of a new push. */
    @Volatile
    var eventCallback: ((Map<String, Any?>) -> Unit)? = null

    @Volatile
    var notifyRefresh: ((Int) -> Unit)? = null

    /** The message types of the installer's list. */
    enum class InstallMessageType(private val type: Int) {
        Event(1);

        fun value(): Int = type
    }

    /**
     * Told of each push that arrives while a user is in (the Flutter side, while an engine is
     * attached); PushDataCollector hands the pushes on only while one is set.
     */
    @Volatile
    @JvmField
    var msgListener: ((PushData) -> Unit)? = null

    internal val pushEventFlow = MutableSharedFlow<PushData>(extraBufferCapacity = 64)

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
        collector = scope().launch { collectPushEvents() }
    }

    fun handlePushData(pushData: PushData) {
        // a payload parsed only to be looked at (type 6: FCMTask's check, a tapped notification) is no arriving push
        if (disabled || pushData.pushType == PushSourceType.CLICK_SYSTEM_PUSH) {
            return
        }
        pushEventFlow.tryEmit(pushData)
    }

    @JvmStatic
    fun dispatchPushData(pushData: PushData) {
        msgListener?.invoke(pushData)
    }

    /** Adds to the count of all unread messages, which does not go below zero. */
    @JvmStatic
    fun addUnreadCount(count: Int) {
        if (unreadCount.addAndGet(count) < 0) {
            unreadCount.set(0)
        }
    }

    /** Counts the unread messages of all types ([countType] 0) again from each type's count once a whole type was read. */
    fun resetCount(countType: Int, readAll: Boolean) {
        if (countType == 0 && readAll) {
            unreadCount.set(unreadCounts.values.sumOf { it.get() })
        }
    }

    /** Derives the message type of a push-v2 message again from its url and event type. */
    fun parsePushData(pushData: PushData) {
        pushData.originalPush2Info?.let { pushData.handleMsgType(pushData.pushMsgType, it) }
    }

    /**
     * Dart's refresh of the push-v1 history: each push-v1 server's alarms since the last fetched are
     * stored in the user's database (with [params]); [done] once every server has answered.
     */
    fun handleMessageData(params: Map<Any, Any?>, done: () -> Unit) {
        val database = database
        val sockets = ArrayList(PushGlobals.sockets)
        if (database == null || sockets.isEmpty()) {
            return done()
        }
        val left = AtomicInteger(sockets.size)
        database.insertHistoryDbCallback = { _, _ -> if (left.decrementAndGet() == 0) done() }
        database.refCount.addAndGet(sockets.size)
        @Suppress("UNCHECKED_CAST")
        sockets.forEach { it.fetchOfflineMessages(HistoryMsgCallbackWrapper(database, params as Map<Any, Any>)) }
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

    fun cacheMessages(msgType: Int, messages: List<PushData>) {
        messageCache[msgType] = messages
    }

    internal fun cachedMessage(msgId: String): PushData? =
        messageCache.values.firstNotNullOfOrNull { list -> list.firstOrNull { it.pushMsgId == msgId } }

    fun deletePush1Messages(msgType: Int, msgIds: List<String>): Boolean {
        val dao = push1InfoDao ?: return msgIds.isEmpty()
        msgIds.forEach { dao.delete(it) }
        AppLogger.logInfo("PushMsgManager", "deletePush1Messages msgType:$msgType size:${msgIds.size}")
        return true
    }

    /** Mutes (ADD) or unmutes (DEL) events; each common type goes out as all of its types. */
    fun updateBlockAlarmEvents(alarmEvents: List<DeviceAlarmEvent>, operator: BlockOperator, result: (Int) -> Unit) {
        scope().launch { blockDeviceAlarmEvent(alarmEvents, operator, result) }
    }
}
