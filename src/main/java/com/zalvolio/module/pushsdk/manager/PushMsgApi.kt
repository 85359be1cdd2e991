/*
 * Gives the app one entry point to its message centre: each method checks PushMsgManager.disabled,
 * builds cold flows for the push-v2 cloud calls and the local push1 store, zips them into one
 * result code or list, and collects it in a coroutine on PushMsgManager.scope(), so every callback
 * runs later, not before the method returns. The companion's init must run first: it clears
 * disabled, opens the per-user database, sets push1InfoDao, purges week-old push1 rows and starts
 * token upload, sync and unread counting. The instance methods share PushMsgManager state (the
 * database, lastQuery and the message cache), and the incoming FCM and native frames are handed to
 * the same manager.
 */
package com.zalvolio.module.pushsdk.manager

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import appcontext.AppContextHolder
import com.google.firebase.messaging.RemoteMessage
import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.module.pushsdk.manager.db.PushMsgDatabase
import com.zalvolio.module.pushsdk.manager.db.dao.Push1InfoDao
import com.zalvolio.module.pushsdk.manager.handler.impl.V1ListHandlerImpl
import com.zalvolio.module.pushsdk.manager.handler.impl.V2ListHandlerImpl
import com.zalvolio.module.pushsdk.manager.request.MsgDeleteReq
import com.zalvolio.module.pushsdk.manager.request.MsgReadReq
import com.zalvolio.module.pushsdk.manager.request.QueryPushCloudMainConfig
import com.zalvolio.module.pushsdk.manager.request.Push2DevConfigSetReq
import com.zalvolio.module.pushsdk.manager.bean.toMapAny
import com.sdk.common.utils.GsonUtils
import kotlin.jvm.internal.Ref
import com.zalvolio.sdk.pushv1sdk.push.PushManager
import com.zalvolio.sdk.pushv1sdk.push.PushMessageHeader
import datetime.DateFormats
import logging2.AppLogger
import app.history.DevConfig
import app.history.DevConfigQuery
import app.history.PushDevInfo
import java.text.DateFormat
import java.text.ParseException
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch

/**
 * The message centre as the wys_push_manager plugin and the device managers call it (through
 * PushMsgCallbacks.callbacks); PushMsgManager does the work. Each entry point does nothing while
 * PushMsgManager is disabled (before a user's init), unless said otherwise.
 */
class PushMsgApi {
    /**
     * A plain field for Java callers; nothing in this class reads it.
     */
    @JvmField
    var handler: DefaultPushListener? = null

    /**
     * Whether the critical notification channel exists and is not blocked.
     */
    fun isCriticalChannelEnabled(context: Context): Boolean {
        // getNotificationChannel exists only from API 26, and the lookup is by the fixed id
        // "critical_channel".
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel: NotificationChannel? =
            notificationManager.getNotificationChannel("critical_channel")
        // A channel the user switched off reports IMPORTANCE_NONE, so a missing channel and a
        // blocked one both give false.
        return notificationChannel != null && notificationChannel.importance != NotificationManager.IMPORTANCE_NONE
    }

    /**
     * The cloud notice configuration ({"data": config, "errorCode": code}); data is null on failure.
     */
    fun queryPushCloudMainConfig(
        pushType: Int,
        productId: String,
        callback: (Map<String, Any?>?) -> Unit
    ) {
        if (PushMsgManager.disabled) {
            return
        }
        // The flow is cold: the query runs only when collectPushCloudMainConfig collects it inside
        // the launched coroutine, not here.
        val request =
            QueryPushCloudMainConfig(pushType, productId)
        val flowQuery = flow { queryPushCloudMainConfigFlow(request) }

        PushMsgManager.scope().launch {
            collectPushCloudMainConfig(flowQuery) { code, config ->
                callback(mapOf("data" to config?.toMapAny(), "errorCode" to code))
            }
        }
    }


    fun setPushCloudMainConfig(value: Map<String, Any?>, callback: (Int) -> Unit) {
        if (PushMsgManager.disabled) {
            return
        }

        // Generic types are erased, so this cast checks neither keys nor values at run time; any
        // Map passes.
        @Suppress("UNCHECKED_CAST")
        val flowQuery = flow { pushCloudMainConfigFlowQuery(value as Map<Any, Any>) }

        PushMsgManager.scope().launch {
            setPushCloudMainConfigCoroutine(callback, flowQuery)
        }
    }

    fun getPushDevConfigs(
        devConfigQueryList: List<DevConfigQuery?>,
        callback: (MutableList<DevConfig>, Int) -> Unit
    ) {
        if (PushMsgManager.disabled) {
            return
        }

        // Null queries are dropped before any flow is built.
        val validList = devConfigQueryList.filterNotNull()
        // A mutable box so the flow chained in the loop can be handed to collectLastFlow; its
        // element starts null.
        val lastFlow = Ref.ObjectRef<Flow<Pair<ArrayList<DevConfig>, Int>>>()
        // Each query yields a one-element list and zip concatenates them, so the result keeps
        // the order of validList. An empty or all-null list leaves no flow, and the callback is
        // never called.
        validList.forEach { query ->
            val flowPair = flow { pushDevConfigFlow(this, query) }
            // For queries A, B, C the chain becomes (A zip B) zip C, each step merged by
            // mergePushDevConfigs; zip stops at the shorter side, so a query flow that emits
            // nothing leaves the whole result empty.
            lastFlow.element = lastFlow.element?.zip(flowPair, ::mergePushDevConfigs) ?: flowPair
        }
        PushMsgManager.scope().launch {
            // A missing list becomes an empty list and a missing code becomes -1.
            collectLastFlow(lastFlow) { list, code -> callback(list ?: arrayListOf(), code ?: -1) }
        }
    }

    fun setPushDevConfigs(
        config: DevConfig?,
        callback: (Int) -> Unit
    ) {
        // Wrapping the single config in a list lets a null config fall out in filterNotNull below,
        // which leaves configFlow null.
        val configs = listOf(config)
        if (PushMsgManager.disabled) {
            return
        }

        val validList = configs.filterNotNull()
        var configFlow: Flow<Int>? = null
        validList.forEach {
            // switchStatus true sends 1; false or null sends 0.
            val request = Push2DevConfigSetReq(it.deviceSn, if (it.switchStatus == true) 1 else 0)
            // A response without basic or without a code counts as -1.
            val flowPair = flow { emit(requestPush2DevConfigSet("/resource/device/subscribe/set", request).basic?.code ?: -1) }
            // Success only if every set call returns 200.
            configFlow = configFlow?.zip(flowPair) { first, second -> if (first == 200) second else first } ?: flowPair
        }
        PushMsgManager.scope().launch {
            // With a null config configFlow stays null and the callback is not called.
            configFlow?.collect { callback(it) }
        }
    }


    /**
     * 注册 "推送" devs
     *
     * @param devs dev
     * @param callback 注册结果回调
     */
    fun registerPushDevs(devs: ArrayList<PushDevInfo>, callback: ((Int?) -> Unit)?) {
        if (PushMsgManager.disabled) {
            return
        }

        // The result of the registration reaches the caller through this adapter, which
        // PushManager.registerDevs is given below.
        val adapter = CallbackAdapter(devs, callback)
        AppLogger.logInfo("PushMsgManager", "registerPushDevs: " + devs.size)
        val tokenInfos = ArrayList<PushMessageHeader.TokenInfo>()
        // Each dev becomes one TokenInfo in the same order, with its device type fixed to 1.
        for (i in 0 until devs.size) {
            val dev = devs[i]
            val info = PushMessageHeader.TokenInfo()
            info.setName(dev.devName)
            info.setSn(dev.devSN)
            info.setDevId(dev.devId)
            info.setDevType(1)
            tokenInfos.add(info)
        }
        // Unlike the other entry points, no coroutine is launched here; the call goes straight to
        // PushManager.
        PushManager.registerDevs(tokenInfos, adapter)
    }


    fun markAllMessagesRead(callback: (Int) -> Unit) {
        // One read request is made for each of the message types 1, 2 and 3.
        val msgTypes = listOf(1, 2, 3)
        if (PushMsgManager.disabled) {
            return
        }

        // one read request per message type, zipped into a single flow
        var readTwoFlow: Flow<Int>? = null
        msgTypes.forEach { msgType ->
            val flowInt = flow { emitAllMessagesRead(msgType) }
            readTwoFlow = readTwoFlow?.zip(flowInt) { first, second -> readTwoCombine(first, second) } ?: flowInt
        }
        // A fixed copy of the var that the loop lambda changed, so the coroutine below reads a
        // stable reference.
        val readTwo = readTwoFlow

        // flowOn moves only this upstream push1 read to Dispatchers.IO; the collection stays in
        // the scope's context.
        val readOneFlow = flow { PushMsgManager.readOneFlow(this) }.flowOn(
            Dispatchers.IO
        )
        PushMsgManager.scope().launch {
            // Success when one of the reads succeeded; the push1 read runs on Dispatchers.IO.
            val readFlow = readTwo?.zip(readOneFlow) { first, second -> readTwoCombine(first, second ?: 0) } ?: readOneFlow
            readFlow.collect {
                // A null combined code is reported as -1.
                callback(it ?: -1)
            }
        }
    }


    fun deleteSelectedMessages(
        msgType: Int,
        msgIds: List<String?>?,
        callback: (Int) -> Unit
    ) {
        if (PushMsgManager.disabled) {
            return
        }
        // Null or empty ids return with no callback at all.
        if (msgIds.isNullOrEmpty()) {
            return
        }

        val pushV2MsgIds = mutableListOf<String>()
        // Ids containing "-" are push1 (local) ids, the rest push-v2 (cloud) ids; for example
        // "a1-b2" goes to push1 and "12345" to push-v2. Null ids are dropped.
        msgIds.filterNotNull().forEach {
            if (!it.contains("-")) {
                pushV2MsgIds.add(it)
            }
        }

        val pushV1MsgIds = mutableListOf<String>()
        msgIds.filterNotNull().forEach {
            if (it.contains("-")) {
                pushV1MsgIds.add(it)
            }
        }

        val deleteReq =
            MsgDeleteReq(pushV2MsgIds, msgType, false)

        val delete2Flow = allSelectedMessagesDeleteFlow(deleteReq)
        val delete1Flow = flow {
            // The local delete maps true to 200 and false to -1; with no flowOn it runs in the
            // collecting coroutine's context.
            emit(if (PushMsgManager.deletePush1Messages(msgType, pushV1MsgIds)) 200 else -1)
        }

        PushMsgManager.scope().launch {
            // zip waits for one code from each source before combineResultCodes merges them into
            // the single reported code.
            delete2Flow.zip(delete1Flow) { first, second -> combineResultCodes(first, second) }.collect {
                callback(it)
            }
        }
    }


    fun readSelectedMessages(
        msgType: Int,
        msgIds: List<String>?,
        callback: (Int) -> Unit
    ) {
        if (PushMsgManager.disabled) {
            return
        }
        // As with deletes, null or empty ids end the call with no callback.
        if (msgIds.isNullOrEmpty()) {
            return
        }

        // The same id split as in deleteSelectedMessages: "-" selects push1.
        val pushV2MsgIds: MutableList<String> = arrayListOf()
        msgIds.forEach {
            if (!it.contains("-")) {
                pushV2MsgIds.add(it)
            }
        }
        val pushV1MsgIds: MutableList<String> = arrayListOf()
        msgIds.forEach {
            if (it.contains("-")) {
                pushV1MsgIds.add(it)
            }
        }
        val msgReadReq = MsgReadReq(pushV2MsgIds, msgType, false)

        val read2Flow = flow { allSelectedMessagesReadFlow(msgType, pushV2MsgIds, msgReadReq) }
        // The push1 read is moved to Dispatchers.IO, while the push-v2 read stays in the
        // collecting context.
        val read1Flow = allSelectedMessagesRead1Flow(msgType, pushV1MsgIds).flowOn(Dispatchers.IO)

        PushMsgManager.scope().launch {
            collectAllSelectedRead(read2Flow, read1Flow, callback)
        }
    }


    /**
     * The local push-v1 messages and the cloud's push-v2 messages of one page, merged newest
     * first, with the code and the last id of each source for the next page.
     */
    fun fetchAllMessage(query: QueryParam, callback: (MutableList<PushData>, Int, String?, String?) -> Unit) {
        if (PushMsgManager.disabled) {
            return
        }
        // Stored before fetching, so lastQuery holds the newest request even when that fetch
        // fails.
        PushMsgManager.lastQuery = query
        AppLogger.logInfo("PushMsgManager", "fetchAllMessage param：$query")
        // push1 pages come from the local dao set by init; push-v2 pages come from the cloud
        // handler.
        val v1Flow = V1ListHandlerImpl(PushMsgManager.push1InfoDao).fetchList(query)
        val v2Flow = V2ListHandlerImpl().fetchList(query)
        PushMsgManager.scope().launch {
            try {
                // An exception from either source reports -1 and no partial result.
                fetchAllMessage(v2Flow, v1Flow, query.msgType, query, Ref.ObjectRef(), Ref.ObjectRef()) { list, code, lastMsgId, lastPush1MsgId ->
                    PushMsgManager.cacheMessages(query.msgType, list)
                    // The cache is filled before the callback, and the caller receives a new
                    // ArrayList rather than the list that was cached.
                    callback(ArrayList(list), code, lastMsgId, lastPush1MsgId)
                }
            } catch (ex: Exception) {
                AppLogger.logError("PushMsgManager", "fetchAllMessage $ex")
                // On failure the caller gets an empty list, code -1 and no last ids for paging.
                callback(arrayListOf(), -1, null, null)
            }
        }
    }

    fun fetchInstallerMessage(
        query: Map<String?, Any?>,
        listener: (List<PushData>, Int) -> Unit
    ) {
        if (PushMsgManager.disabled) {
            return
        }
        // A missing msgType defaults to 1; when present it must be an Int for this cast.
        val msgType = if (query["msgType"] == null) 1 else query["msgType"] as Int
        AppLogger.logInfo("PushMsgManager", "fetchInstallerMessage param：$query")
        // LinkedHashMap keeps insertion order, and only keys the caller supplied with non-null
        // values are copied.
        val params = LinkedHashMap<String, Any?>()
        params["msgType"] = msgType
        if (query["pageSize"] != null) {
            params["pageSize"] = query["pageSize"]!!
        }
        if (query["pageNum"] != null) {
            params["pageNum"] = query["pageNum"]!!
        }
        if (query["beginTime"] != null) {
            // Any value whose string form parses as a Long is accepted: 1700000000000 and
            // "1700000000000" both become the Long 1700000000000, while "abc" is left out.
            val destVal = query["beginTime"].toString().toLongOrNull()
            if (destVal != null) {
                params["beginTime"] = destVal
            }
        }
        if (query["endTime"] != null) {
            val destVal = query["endTime"].toString().toLongOrNull()
            if (destVal != null) {
                params["endTime"] = destVal
            }
        }
        if (query["msgStatus"] != null) {
            params["msgStatus"] = query["msgStatus"]!!
        }
        if (query["lastMsgId"] != null) {
            params["lastMsgId"] = query["lastMsgId"]!!
        }
        if (query["siteSnList"] != null) {
            params["siteSnList"] = query["siteSnList"]!!
        }
        if (query["readStatus"] != null) {
            params["readStatus"] = query["readStatus"]!!
        }
        // eventTypes and eventStatus are sent only for the Event message type and ignored for the
        // others.
        if (PushMsgManager.InstallMessageType.Event.value() == msgType) {
            if (query["eventTypes"] != null) {
                params["eventTypes"] = query["eventTypes"]!!
            }
            if (query["eventStatus"] != null) {
                params["eventStatus"] = query["eventStatus"]!!
            }
        }
        AppLogger.logInfo("PushMsgManager", "fetchInstallerMessage url:/partner-api/installer/message/list")
        AppLogger.logDebug("PushMsgManager", "fetchInstallerMessage request param：$params")
        PushMsgManager.scope().launch {
            // The inner call builds the request flow from params and the outer one collects it;
            // the cache is updated only on code 200, but the listener hears every code.
            fetchInstallerMessage(fetchInstallerMessage(params, msgType), msgType) { list, code ->
                if (code == 200) {
                    PushMsgManager.cacheMessages(msgType, list)
                }
                listener(list, code)
            }
        }
    }

    /** One page of messages from the given list path (the message list when none is given). */
    fun requestMessages(url: String?, type: Int, params: Map<String?, Any?>, listener: (List<PushData>, Int) -> Unit) {
        if (PushMsgManager.disabled) {
            return
        }
        AppLogger.logInfo("PushMsgManager", "requestMessages url:$url, msgType:$type, params:$params")
        PushMsgManager.scope().launch {
            val request = LinkedHashMap<Any, Any>()
            // Null keys and null values are dropped; msgType is set afterwards, so a msgType in
            // params is replaced by type.
            params.forEach { (key, value) -> if (key != null && value != null) request[key] = value }
            request["msgType"] = type
            // A null url falls back to "/user/message/list".
            requestMessagesCoroutine(request, url ?: "/user/message/list", { list, code ->
                if (code == 200) {
                    PushMsgManager.cacheMessages(type, list)
                }
                listener(list, code)
            }, type)
        }
    }

    /** The detail of one message (its event and images) as a map, or null when it cannot be had. */
    fun queryMessageDetail(id: String, eventId: String, callback: (Map<String, Any?>?) -> Unit) {
        if (PushMsgManager.disabled) {
            return
        }
        // The sn comes from the message cache that the fetch calls fill; an id not cached sends a
        // null sn.
        val sn = PushMsgManager.cachedMessage(id)?.pushDevSn
        val flowDetail = flow { queryMessageDetailFlow(eventId, sn) }
        PushMsgManager.scope().launch {
            flowDetail.collectMessageDetail { (detail, _) ->
                @Suppress("UNCHECKED_CAST")
                callback(detail?.let { GsonUtils.parseWithMapper(GsonUtils.gson.toJson(it)) as? Map<String, Any?> })
            }
        }
    }

    /** The muted events of the given devices, as maps (sn, chlIndex, eventType, commType). */
    fun queryBlocks(
        productIds: ArrayList<String?>,
        callback: (List<Map<String, Any?>>) -> Unit
    ) {
        // Unlike the other entry points, this ignores the disabled flag and always reports
        // with whatever list comes back.
        PushMsgManager.scope().launch {
            // Null product ids are dropped, and the query's code is ignored.
            queryAllBlockAlarmEvents(productIds.filterNotNull()) { events, _ ->
                callback(events.map { mapOf("sn" to it.sn, "chlIndex" to it.chlIndex, "eventType" to it.eventType, "commType" to it.commType) })
            }
        }
    }


    fun queryAllMessageEventTypes(msgType: Int, callback: (List<String>, Int) -> Unit) {
        if (PushMsgManager.disabled) {
            return
        }
        val flowPair = flow { emitEventTypes(msgType) }
        val push1MsgFlow = flow { emitPush1Messages(msgType) }
        PushMsgManager.scope().launch {
            // v2 event types come first, followed by push1 types; a non-200 code of the v2
            // query is kept when push1 gives nothing.
            collectMessageEventType(flowPair, push1MsgFlow, msgType, callback)
        }
    }

    companion object {

        @JvmStatic
        fun init(userId: String) {
            // Cleared first, so the entry points work from here on and the check further down
            // passes.
            PushMsgManager.disabled = false
            AppLogger.logInfo("PushMsgManager", "init currentAppType = 0")
            PushMsgManager.userId = userId
            // The holder's context is cast to Application, which the database open call needs.
            val application: Application = AppContextHolder.getContext().applicationContext as Application
            val database: PushMsgDatabase
            // open the database of the current user, or reuse the one already open for it
            synchronized(PushMsgDatabase.Companion) {
                PushMsgDatabase.currentUserId = PushMsgManager.userId
                if (PushMsgDatabase.instance == null) {
                    // With no current instance, one already opened for this user is taken from the
                    // per-user map.
                    PushMsgDatabase.instance = PushMsgDatabase.instances[PushMsgDatabase.currentUserId]
                }
                // The open database is reused only when it belongs to this user; its released flag
                // is then cleared.
                if (PushMsgDatabase.isDatabaseOpen() &&
                    PushMsgDatabase.currentUserId == PushMsgDatabase.instance?.userId
                ) {
                    PushMsgDatabase.instance?.released = false
                } else {
                    // Otherwise a new database is opened: pair.first is the name, pair.second the
                    // instance.
                    val pair = PushMsgDatabase.open(application, PushMsgDatabase.currentUserId)
                    PushMsgDatabase.dbName = pair.first
                    PushMsgDatabase.pushToken = pair.first // the current database, which history pulls call back
                    PushMsgDatabase.instance = pair.second
                    AppLogger.logInfo(
                        "PushMsgDatabase",
                        "Open PushMsgDatabase name : " + PushMsgDatabase.dbName + " ,version: 5"
                    )
                }
                // Both branches leave instance set: a null instance has a null userId, which never
                // equals the user id, so it reaches the open branch.
                database = PushMsgDatabase.instance!!
            }
            PushMsgManager.database = database
            PushMsgManager.push1InfoDao = database.push1InfoDao()

            // remove local messages older than one week (604800 seconds)
            val now = Date().time
            val millisPerSecond = 1000L
            // Truncated to whole seconds: now = 1_000_000_123_456 ms gives 1_000_000_123 s, minus
            // 604800 is 999_395_323 s, that is 999_395_323_000 ms.
            var weekAgo = (now / millisPerSecond - 604800) * millisPerSecond
            val format: DateFormat = DateFormats.localDateFormat()
            format.timeZone = TimeZone.getTimeZone("UTC")
            // Formatting in UTC and parsing in the default zone shifts the instant by the local
            // offset; in UTC+8 the cutoff moves eight hours earlier.
            val utcText = format.format(Date(weekAgo))
            format.timeZone = TimeZone.getDefault()
            try {
                val date = format.parse(utcText)
                // A null parse result sets the cutoff to 0; a ParseException keeps the unshifted
                // value.
                weekAgo = date?.time ?: 0L
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // The cutoff is handed to the dao in seconds, not milliseconds.
            val overTime = weekAgo / millisPerSecond
            val dao: Push1InfoDao? = PushMsgManager.push1InfoDao
            // Without a dao no purge happens.
            dao?.deleteOverTime(overTime)

            // trySendPushToken
            if (!PushMsgManager.disabled) {
                // A failing token upload is caught and printed, so it does not fail the launched
                // coroutine or the scope.
                PushMsgManager.scope().launch { runCatching { PushMsgManager.sendPushToken() }.onFailure { it.printStackTrace() } }
            }
            // setup runs before the sync and the unread count are launched.
            PushMsgManager.setup()
            PushMsgManager.scope().launch { PushMsgManager.pushMsgInitialSync() }
            // Posting with PushMsgManager as the token lets it be removed by token later; the
            // current uptime makes the task due at once on the main thread.
            Handler(Looper.getMainLooper()).postAtTime(
                com.idlefish.flutterboost.containers.AppTask(2),
                PushMsgManager,
                SystemClock.uptimeMillis()
            )
            PushMsgManager.scope().launch {
                PushMsgManager.refreshUnreadCount()
            }
        }

        /**
         * Delegates to the registered callbacks object rather than checking the channel itself.
         */
        fun isCriticalChannelEnabled(context: Context): Boolean =
            PushMsgCallbacks.callbacks.isCriticalChannelEnabled(context)

        @JvmStatic
        fun onFcmMessageReceived(message: RemoteMessage) {
            if (PushMsgManager.disabled) {
                return
            }
            // Messages without a data payload are ignored, as are those without msg_data.
            if (message.data.isNotEmpty()) {
                // A missing msg_data still launches a coroutine, but the let then does nothing.
                val msgData = message.data["msg_data"]
                AppLogger.logDebug("PushMsgManager", "onFCMMessageReceived message:$msgData")
                PushMsgManager.scope().launch {
                    msgData?.let { PushMsgManager.onFCMMessageReceived(it) }
                }
            }
        }

        /** A frame of the message server (the websocket): a push-v2 JSON message. */
        @JvmStatic
        fun onNativeMessageReceived(dwDataLen: Int, pData: ByteArray?) {
            // A null frame is dropped; otherwise the bytes and the given length are passed on
            // unchanged.
            if (PushMsgManager.disabled || pData == null) {
                return
            }
            PushMsgManager.scope().launch {
                PushMsgManager.onRecNatMessage(pData, dwDataLen)
            }
        }

    }


}
