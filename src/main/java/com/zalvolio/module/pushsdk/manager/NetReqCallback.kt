/*
 * Bridges the SDK request callback to a suspended coroutine. Success resumes it with the reply as
 * given, which may be null. Failure builds a ResponseResultRpy whose basic field carries the error
 * code and message, so the waiting caller receives a reply object rather than an exception.
 */
package com.zalvolio.module.pushsdk.manager

import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.BasicRpy
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import kotlinx.coroutines.CancellableContinuation
import logging2.AppLogger

/**
 * @description: jni network
 */
class NetReqCallback(private val resultCoroutine: CancellableContinuation<Any?>) : FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<Any>> {

    override fun onFailed(errCode: Int, errMsg: String?) {
        val errRspBase = BasicRpy().apply {
            code = errCode
            msg = errMsg
        }
        val res = ResponseResultRpy<Any>().apply {
            basic = errRspBase
        }
        resultCoroutine.resumeSafe(res)
        AppLogger.logError(
            "netRequest",
            "errCode:$errCode, errMsg:$errMsg"
        )
    }

    override fun onSuccess(rpy: ResponseResultRpy<Any>?) {
        resultCoroutine.resumeSafe(rpy)
    }
}
