/*
 * Adapts a FenveNia SDK callback to a suspended coroutine. Both outcomes resume the given
 * continuation through resumeSafe, so the awaiting code receives a reply object either way.
 */
package com.zalvolio.module.pushsdk.manager

import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.BasicRpy
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import kotlinx.coroutines.CancellableContinuation
import logging2.AppLogger

class DeleteTwoFlowCallback(private val resultCoroutine: CancellableContinuation<Any?>): FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<Any>> {
    /**
     * The error code and message are placed in the reply's basic field, where the result code is
     * read.
     */
    override fun onFailed(errCode: Int, errMsg: String?) {
        val rpy = BasicRpy()
        rpy.code = errCode
        rpy.msg = errMsg
        val respRpy = ResponseResultRpy<Any?>()
        respRpy.basic = rpy
        resultCoroutine.resumeSafe(respRpy)
        AppLogger.logError("netRequest","errCode:$errCode, errMsg:$errMsg")
    }

    override fun onSuccess(rpy: ResponseResultRpy<Any>?) {
        resultCoroutine.resumeSafe(rpy)
    }
}
