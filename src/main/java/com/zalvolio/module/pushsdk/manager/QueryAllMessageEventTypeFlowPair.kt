/*
 * Asks the server for the event types of one message type and emits them as a one-entry map. The
 * key is that message type and the value pairs the converted types with the response code. The
 * begin time is sent both as milliseconds and as formatted local time, with the end fields
 * cleared. The call runs on the IO dispatcher through waitJNINetResponse.
 */
package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.module.pushsdk.manager.request.QueryEventTypesReq
import com.zalvolio.module.pushsdk.manager.utils.MessageUtilKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import logging2.AppLogger

internal suspend fun FlowCollector<Map<Int, Pair<ArrayList<String>, Int>>>.emitEventTypes(
    msgType: Int
) {
    val req = QueryEventTypesReq(msgType)
    AppLogger.logInfo("PushMsgManager", "2.0-queryAllMessageEventType:$req")

    // Keeps the original beginTime so the local-time string is formatted from it rather than from
    // the millisecond value. A null begin time is formatted as 0.
    val time = req.beginTime
    val netRequestBeanReq = req.copy(
        beginTime = MessageUtilKt.toMillis(req.beginTime),
        endTime = null,
        beginLocalTime = MessageUtilKt.formatTime(time ?: 0),
        endLocalTime = null
    )
    val reqDefer = NetRequester.netScope.async(Dispatchers.IO) {
        waitJNINetResponse<List<String>>("/user/message/event-type/list", netRequestBeanReq)
    }
    val res = reqDefer.await()
    // A missing or non-200 reply gives an empty list, but a map is still emitted. It carries the
    // server's code, or -1 when there was no code.
    val eventTypes = res.first?.data ?: arrayListOf()
    AppLogger.logInfo("PushMsgManager", "2.0-Response EventTypeList msgType:$msgType,data:$eventTypes, code:${res.second}")
    val typeListAfterTransformation = MessageUtilKt.toCommTypes(eventTypes)
    emit(
        mapOf(msgType to Pair(ArrayList(typeListAfterTransformation), res.second))
    )
}
