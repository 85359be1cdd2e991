/*
 * Marks every message of one type as read by zeroing its local unread counter, resetting the
 * shared counts with readAll set, then sending a read-all request on the network scope and
 * emitting the second element of the reply.
 */
package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.pushsdk.manager.request.MsgReadReq
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import logging2.AppLogger

/**
 * @description: 全部消息已读
 */
suspend fun FlowCollector<Int>.emitAllMessagesRead(msgType: Int) {
    PushMsgManager.unreadCounts[msgType]?.set(0)
    PushMsgManager.resetCount(countType = 0, readAll = true)
    val req = MsgReadReq(msgType = msgType, readAll = true)
    val reply =
        NetRequester.netScope.async(Dispatchers.IO) {
            readTwoWaitJniResponse(
                url = "/user/message/read-status/update",
                reqBean = req,
            )
        }
    // The local counters are cleared before the request, and nothing here restores them if the
    // reply carries a failure code.
    val code = reply.await()
    AppLogger.logInfo(
        "PushMsgManager",
        "allMessagesRead code:${code.second},msgType:$msgType",
    )
    emit(code.second)
}
