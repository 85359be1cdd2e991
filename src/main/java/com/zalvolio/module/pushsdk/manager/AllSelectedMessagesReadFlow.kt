/*
 * Marks a selected batch of push messages as read. It first lowers the per-type and overall unread
 * counts in PushMsgManager by the batch size. It then sends the read-status update through the
 * FenveNia SDK on NetRequester's IO scope, turns the SDK callback into a suspending result,
 * reduces the reply to one code and emits that code once. The counts are lowered before the
 * request and are not restored here if the request fails.
 */
package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.repository.base.BaseRepository
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.BasicRpy
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.MsgReadReq
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import com.zalvolio.module.repository.response.BaseResponse
import com.zalvolio.module.repository.response.Error
import com.zalvolio.module.repository.response.Failed
import com.zalvolio.module.repository.response.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.AppLogger

internal suspend fun FlowCollector<Int>.allSelectedMessagesReadFlow(
    msgType: Int,
    selectPush2Msgs: List<String>,
    param: MsgReadReq
) {
    // If no counter exists for msgType, this step and the clamp below do nothing, but the overall
    // count on the next step is still lowered.
    PushMsgManager.unreadCounts[msgType]?.getAndAdd(-selectPush2Msgs.size)
    // Never let the unread count of this type drop below zero
    if ((PushMsgManager.unreadCounts[msgType]?.get() ?: 0) < 0) PushMsgManager.unreadCounts[msgType]?.set(0)
    PushMsgManager.addUnreadCount(-selectPush2Msgs.size)
    // await suspends the caller until the request finishes on the IO dispatcher, so the emit below
    // happens only once a result code is known.
    val res = NetRequester.netScope.async(Dispatchers.IO) {
        val response: BaseResponse<Any?> = NetRequester.doJNITimeOutRequest(BaseRepository.REQUEST_TIME_OUT) {
            suspendCancellableCoroutine<Any?> { resultCoroutine ->
                FenveNiaSDK.getInstance().request(
                    "/user/message/read-status/update",
                    param,
                    object : FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<Any>> {
                        // Wraps the SDK error code in a reply shaped like a server answer, so the
                        // code check below reads failures and server replies the same way.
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
        // Only the second value is used. It is 200 on success and the server's own code when that
        // is not 200, so a reply with 401 emits 401. It is -1 when there is no code or the
        // response is not a Success.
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
    AppLogger.logInfo("PushMsgManager", "allSelectedMessagesRead code:${res.second}")
    emit(res.second)
}
