/*
 * Wraps one installer message list request in a cold flow: each collection awaits the request on
 * the shared network scope with the IO dispatcher, logs the outcome, converts the returned items
 * to PushData tagged with msgType, and emits exactly one map from msgType to that list and the
 * result code.
 */
package com.zalvolio.module.pushsdk.manager

import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.module.pushsdk.manager.request.PushMsgListResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging2.AppLogger

internal fun fetchInstallerMessage(
    requestMap: HashMap<String, Any?>,
    msgType: Int
): Flow<Map<Int, Pair<ArrayList<PushData>, Int>>> =
    flow {
        val res: Pair<ResponseResultRpy<PushMsgListResp>?, Int> =
            NetRequester.netScope.async(Dispatchers.IO) {
                waitInstallerMessageResponse(
                        "/partner-api/installer/message/list",
                        requestMap
                )
            }.await()

        AppLogger.logDebug(
                "PushMsgManager",
                "fetchInstallerMessage msgType:${requestMap["msgType"]},data size:${
                    res.first?.data?.list?.size
                },hasNext:${res.first?.data?.hasNext}, code:${res.second}"
        )
        // A null reply, as after any non-200 code or failed request, gives an empty list, so the
        // emitted pair still carries the code, e.g. (empty, -1).
        val data = res.first?.data?.list?.map {
            PushData.transFromPush2Info(it, msgType = msgType)
        } ?: arrayListOf()


        emit(mapOf(msgType to Pair(ArrayList(data), res.second)))
    }
