/*
 * Sends one request that mutes or unmutes device alarm events and reports a single result code
 * through a callback. Each input event is normalized and expanded into one or more single-type
 * block requests, and all of them go in one list to the event-mute endpoint on NetRequester's IO
 * scope. The SDK callback is bridged into a suspending call, the reply is reduced to a code, and
 * the callback gets that code after the request finishes.
 */
package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.repository.base.BaseRepository
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.BasicRpy
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.bean.BlockOperator
import com.zalvolio.module.pushsdk.manager.request.ConfigMessageBlockReq
import com.zalvolio.module.pushsdk.manager.request.DeviceAlarmEvent
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import com.zalvolio.module.pushsdk.manager.utils.MessageUtilKt
import com.zalvolio.module.repository.response.BaseResponse
import com.zalvolio.module.repository.response.Error
import com.zalvolio.module.repository.response.Failed
import com.zalvolio.module.repository.response.Success
import cm.ResultWrapper
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.AppLogger

/**
 * result receives the code only after the network request has finished and its reply has been
 * reduced to a code.
 */
internal suspend fun CoroutineScope.blockDeviceAlarmEvent(
    alarmEvents: List<DeviceAlarmEvent>,
    operator: BlockOperator,
    result: (Int) -> Unit
) {
    // One block request per expanded event type of each event
    val expandedParam = alarmEvents.flatMap {
        // The event type is normalized before it is expanded. Each resulting request carries one
        // expanded type plus the event's sn, chlIndex and configType and operator.type, so two
        // events that each expand to three types give six entries. An empty alarmEvents list still
        // sends one request, with an empty list.
        MessageUtilKt.expandCommTypes(ResultWrapper.normalizeEventType(it.eventType))
            .map { single ->
                ConfigMessageBlockReq(it.sn, it.chlIndex, single, operator.type, it.configType)
            }
    }

    AppLogger.logInfo("PushMsgManager", "blockDeviceAlarmEvent operator:$operator, param:$expandedParam")

    val res = NetRequester.netScope.async(Dispatchers.IO) {
        val response: BaseResponse<Any?> = NetRequester.doJNITimeOutRequest(BaseRepository.REQUEST_TIME_OUT) {
            suspendCancellableCoroutine<Any?> { resultCoroutine ->
                FenveNiaSDK.getInstance().request(
                    "/user/event-mute-config/edit",
                    expandedParam,
                    object : FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<Any>> {
                        // Failures are turned into a reply that carries the SDK error code, so the
                        // code check below handles them like a server reply.
                        override fun onFailed(errCode: Int, errMsg: String?) {
                            val rpy = BasicRpy()
                            rpy.code = errCode
                            rpy.msg = errMsg
                            val respRpy = ResponseResultRpy<Any?>()
                            respRpy.basic = rpy
                            resultCoroutine.resumeSafe(respRpy)
                            AppLogger.logError("netRequest", "errCode:$errCode, errMsg:$errMsg")
                        }

                        override fun onSuccess(rpy: ResponseResultRpy<Any>?) {
                            resultCoroutine.resumeSafe(rpy)
                        }
                    }
                )
            }
        }
        // 200 passes through together with the data, and any other server code is returned as it
        // is. A missing code or a non-Success response yields -1.
        when (response) {
            is Success -> {
                val data = response.data as ResponseResultRpy<*>?
                val code = data?.basic?.code
                if (code == null) {
                    Pair(null, -1)
                } else if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                    Pair(data, code)
                } else {
                    Pair(null, code)
                }
            }
            is Failed -> {
                Pair(null, -1)
            }

            is Error -> {
                Pair(null, -1)
            }

            else -> {
                Pair(null, -1)
            }
        }
    }.await()
    AppLogger.logInfo("PushMsgManager", "blockDeviceAlarmEvent res:${res.second}")
    result.invoke(res.second)
}
