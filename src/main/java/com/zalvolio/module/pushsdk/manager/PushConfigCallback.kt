/*
 * Bridges the SDK request callback to a suspended coroutine. Success resumes it with the reply
 * unchanged, and failure resumes it with a reply whose basic code and message hold the error, so
 * callers read one code field in both cases.
 */
package com.zalvolio.module.pushsdk.manager

import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.BasicRpy
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import com.zalvolio.module.pushsdk.manager.request.Push2DevConfigGetResp
import kotlinx.coroutines.CancellableContinuation
import logging2.AppLogger

internal class PushConfigCallback(private val resultCoroutine: CancellableContinuation<Any?>) :
    FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<Push2DevConfigGetResp>> {
    override fun onSuccess(rpy: ResponseResultRpy<Push2DevConfigGetResp>?) {
        resultCoroutine.resumeSafe(rpy)
    }

    override fun onFailed(errCode: Int, errMsg: String?) {
        // The error reply is built as ResponseResultRpy<Any> with no body, so only its code tells
        // it apart from a success.
        val rpy = ResponseResultRpy<Any>().apply {
            basic = BasicRpy().apply {
                code = errCode
                msg = errMsg
            }
        }

        resultCoroutine.resumeSafe(rpy)
        AppLogger
            .logError("netRequest", "errCode:$errCode, errMsg:$errMsg")
    }
}
