package com.zalvolio.module.pushsdk.manager

import logging2.AppLogger
import kotlinx.coroutines.flow.FlowCollector

suspend fun PushMsgManager.readOneFlow(collector: FlowCollector<Int?>) {
        //先获取未读数对应的本地全部推送一数据,并将其已读状态全部置为已读,然
//后将已读状态的数据全部updata到数据库.当数据库全部更新完成后需要更新下未读数
        val push1 = push1InfoDao?.queryAll()
        var unReadCount = 0
        // Only messages that were unread are counted. Every message is then marked read.
        push1?.forEach {
            if (!it.isRead) {
                unReadCount++
            }
            it.isRead = true
        }
        AppLogger.logInfo("PushMsgManager", "allMessagesRead read1Flow size:" + push1?.size)
        push1InfoDao?.updatePush1Info(*push1?.toTypedArray() ?: arrayOf())
        unreadCounts[1]?.getAndAdd(-unReadCount)
        // The counter is kept from going negative, so 2 minus 5 is reset to 0.
        if ((unreadCounts[1]?.get() ?: 0) < 0) {
            unreadCounts[1]?.set(0)
        }
        addUnreadCount(-unReadCount)
        collector.emit(200)

}
