/*
 * Fetches mute (block) settings for a list of device serial numbers from
 * "/user/event-mute-config/list", waits for the reply, fills in each event's commType, and passes
 * the list with the status code to the callback. The request runs on the IO dispatcher inside
 * NetRequester.netScope and is awaited here.
 */
package com.zalvolio.module.pushsdk.manager

import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.DeviceAlarmEvent
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.module.pushsdk.manager.request.QueryMessageBlockReq
import com.zalvolio.module.pushsdk.manager.utils.MessageUtilKt
import cm.ResultWrapper
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import logging2.AppLogger

suspend fun queryAllBlockAlarmEvents(
    snList: List<String>,
    result: (MutableList<DeviceAlarmEvent>, Int) -> Unit,
) {
    AppLogger.logInfo("PushMsgManager", "queryAllBlockAlarmEvents sn:$snList")
    val req = QueryMessageBlockReq(
        snList
    )
    val deferred: Deferred<Pair<ResponseResultRpy<List<DeviceAlarmEvent>>?, Int>> =
        NetRequester.netScope.async(Dispatchers.IO) {
            waitJNINetResponse<List<DeviceAlarmEvent>>(
                "/user/event-mute-config/list", req
            )
        }
    val res = deferred.await()
    AppLogger.logInfo("PushMsgManager", "queryAllBlockAlarmEvents res:${res.first?.data}, ${res.second}")

    // A failed or non-200 reply has no response, so the callback gets an empty list with the error
    // code.
    val events = res.first?.data?: emptyList()

    val map = events.map {
        // commType takes the first type mapped from the normalized eventType, or "" when no type
        // maps.
        it.copy(
            commType = MessageUtilKt.toCommTypes(ResultWrapper.normalizeEventType(it.eventType)).firstOrNull()?:""
        )
    }

    result.invoke(map.toMutableList(), res.second)
}
