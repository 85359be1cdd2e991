package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.pushsdk.manager.bean.PushData
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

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

    /** Unread messages by message type (1 alarm, 2 system, ...). */
    val unreadCounts = LinkedHashMap<Int, AtomicInteger>().apply {
        for (type in 1..4) put(type, AtomicInteger())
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

    /** Starts handing the arriving push data on; called by init for each user. */
    fun setup() {
        isQuit = false
        isStarted = true
        scope().launch {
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
    }
}
