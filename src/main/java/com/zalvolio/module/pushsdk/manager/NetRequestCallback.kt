/*
 * Turns the network SDK's callback into a result for a suspended coroutine. A success resumes it
 * with the raw reply. A failure resumes it with a reply built here, so callers read one shape
 * either way.
 */
package com.zalvolio.module.pushsdk.manager

import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.BasicRpy
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import com.google.gson.JsonElement
import kotlinx.coroutines.CancellableContinuation
import logging2.AppLogger

internal class NetRequestCallback(
    private val resultCoroutine: CancellableContinuation<Any?>
) : FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<JsonElement>> {

    /**
     * 请求失败回调，错误码遵循云SDK错误码，见[DeviceErrorCode]
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    override fun onFailed(errCode: Int, errMsg: String?) {
        // The failure is wrapped in the same reply type as a success. waitJNINetResponse then
        // finds errCode in basic.code and returns Pair(null, errCode).
        val errResponse = ResponseResultRpy<Any?>()
        errResponse.basic = BasicRpy().also {
            it.code = errCode
            it.msg = errMsg
        }
        resultCoroutine.resumeSafe(errResponse)
        AppLogger.logError("netRequest",  "errCode:$errCode, errMsg:$errMsg")
    }

    /**
     * 请求成功回调
     * @param rpy 回复
     */
    override fun onSuccess(rpy: ResponseResultRpy<JsonElement>?) {
        resultCoroutine.resumeSafe(rpy)
    }
}
