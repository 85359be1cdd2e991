/*
 * Fetches one device's push subscription config and emits it to the collector as a single-item
 * list paired with the response code. The request runs on the IO dispatcher in the requester's
 * scope, and the result is awaited at once. The main switch then becomes a nullable flag, which is
 * logged and emitted once.
 */
package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.module.pushsdk.manager.request.Push2DevConfigGetReq
import com.zalvolio.module.pushsdk.manager.request.Push2DevConfigGetResp
import app.history.DevConfig
import app.history.DevConfigQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import logging2.AppLogger

internal suspend fun pushDevConfigFlow(collector: FlowCollector<Pair<ArrayList<DevConfig>, Int>>, pushDevGetCfg: DevConfigQuery) {
    val req = Push2DevConfigGetReq(pushDevGetCfg.devSN)

    // The destructuring expects the awaited result to pair the response with its code.
    val (resp, code) = NetRequester.netScope.async(Dispatchers.IO) {
        waitPushDevConfigResponse(
            "/resource/device/subscribe/get", req
        )
    }.await()  // This is a suspending operation

    // null when the response carries no main switch value
    val isPushOpen = (resp?.data as Push2DevConfigGetResp?)?.mainSwitch?.let { it.toInt() == 1 }
    AppLogger.logInfo(
        "PushMsgManager",
        "getPushDevConfigsV2 pushDevGetCfg:${pushDevGetCfg.devSN}-${isPushOpen},code:$code"
    )
    // One pair is emitted even when resp is null. A mainSwitch of 1 gives true in the DevConfig,
    // and 0 gives false.
    collector.emit(
        Pair(
            arrayListOf(
                DevConfig(
                    pushDevGetCfg.devSN,
                    pushDevGetCfg.devId,
                    isPushOpen
                )
            ), code
        )
    )  // Emit the result
}
