package com.zalvolio.module.pushsdk.manager

import kotlinx.coroutines.flow.flow
import logging2.AppLogger

fun allSelectedMessagesRead1Flow(msgType: Int, selectPush1Msgs: MutableList<String>) =
    flow {
        // Only type 1 is marked read here. Other types emit 200 without touching the dao.
        if (msgType == 1) {
            val read1Flow =
                selectPush1Msgs.mapNotNull { uId -> PushMsgManager.push1InfoDao?.queryInfo(uId) }
                    .filter { info -> !info.isRead }.onEach { info -> info.isRead = true }
            AppLogger.logInfo("PushMsgManager", "allSelectedMessagesRead read1Flow size:${read1Flow.size}")
            // Subtracts only messages that were unread, so already-read selections leave the count
            // alone. Negative results are clamped to zero.
            PushMsgManager.unreadCounts[1]?.getAndAdd(-read1Flow.size)
            if ((PushMsgManager.unreadCounts[1]?.get() ?: 0) < 0) {
                PushMsgManager.unreadCounts[1]?.set(0)
            }
            PushMsgManager.addUnreadCount(-read1Flow.size)
            PushMsgManager.push1InfoDao?.updatePush1Info(*read1Flow.toTypedArray())
        }
        emit(200)
    }
