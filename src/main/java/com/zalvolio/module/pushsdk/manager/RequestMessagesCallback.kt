/*
 * Bridges the SDK's success and failure callbacks into one continuation. Both paths resume it with
 * a ResponseResultRpy, so waiting code sees a failure as a response carrying an error code rather
 * than as an exception.
 */
package com.zalvolio.module.pushsdk.manager

import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.BasicRpy
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import com.google.gson.JsonElement
import kotlinx.coroutines.CancellableContinuation
import logging2.AppLogger

class RequestMessagesCallback<T>(private val resultCoroutine: CancellableContinuation<T>) :
    FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<JsonElement>> {
    override fun onFailed(errCode: Int, errMsg: String?) {
        // The error code and message go into a basic block so that requestMessagesWaitResponse can
        // return errCode as its status, the same way it reads a server reply.
        val basicRpy = BasicRpy()
        basicRpy.code = errCode
        basicRpy.msg = errMsg
        val rpy = ResponseResultRpy<Any>()
        rpy.basic = basicRpy
        resultCoroutine.resumeSafe(rpy as T)
        AppLogger.logError("netRequest", "errCode:$errCode, errMsg:$errMsg")
    }

    override fun onSuccess(rpy: ResponseResultRpy<JsonElement>?) {
        resultCoroutine.resumeSafe(rpy as T)
    }

}
