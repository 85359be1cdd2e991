package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.repository.base.BaseRepository
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.MsgDeleteReq
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.module.repository.response.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.flow
import logging2.AppLogger

/**
 * Emits one code: basic.code when the reply has a basic part, otherwise -1 (missing reply or a
 * non-Success result). A successful delete emits ERRCODE_SUCCESS_200's code.
 */
internal fun allSelectedMessagesDeleteFlow(param: MsgDeleteReq) = flow {
    // await keeps this flow suspended until the IO request finishes or times out.
    val res = NetRequester.netScope.async(Dispatchers.IO) {
        NetRequester.doJNITimeOutRequest(
            timeout = BaseRepository.REQUEST_TIME_OUT,
            block = {
                requestFenveNia<Any>("/user/message/delete", param)
            }).let {
            if (it is Success) {
                val resultRpy = it.data as ResponseResultRpy<Any?>?
                val basic = resultRpy?.basic
                if (resultRpy != null && basic != null && basic.code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                    resultRpy to basic.code
                } else {
                    // A reply without basic is reported as -1, the same as a failed request.
                    null to (basic?.code ?: -1)
                }
            } else {
                null to -1
            }
        }
    }.await()
    AppLogger.logInfo("PushMsgManager", "allSelectedMessagesDeleted code:${res.second}")
    emit(res.second)
}
