package com.zalvolio.module.pushsdk.manager

import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.BasicRpy
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import logging2.AppLogger
import kotlinx.coroutines.CancellableContinuation

class ReadTwoNetRequestCallback(private val resultCoroutine: CancellableContinuation<Any?>) :
    FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<Any>> {
    /**
     * A failure is wrapped as a ResponseResultRpy, so callers read errCode from basic.code as they
     * would for any reply.
     */
    override fun onFailed(errCode: Int, errMsg: String?) {
        val result = BasicRpy().apply {
            this.code = errCode
            this.msg = errMsg
        }
        resultCoroutine.resumeSafe(ResponseResultRpy<Any>().apply {
            basic = result
        })
        AppLogger.logError("netRequest", "errCode:$errCode, errMsg:$errMsg")
    }

    /**
     * The reply is passed on unchanged, including null.
     */
    override fun onSuccess(rpy: ResponseResultRpy<Any>?) {
        resultCoroutine.resumeSafe(rpy)
    }
}
