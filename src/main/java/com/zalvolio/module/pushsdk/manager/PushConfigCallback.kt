package com.zalvolio.module.pushsdk.manager

import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.BasicRpy
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import kotlinx.coroutines.CancellableContinuation
import logging2.AppLogger

internal class PushConfigCallback(private val resultCoroutine: CancellableContinuation<Any?>) :
    FenveNiaSDK.FenveNiaReqCallBack {
    override fun onSuccess(rpy: Any?) {
        resumeSafe(resultCoroutine, rpy)
    }

    override fun onFailed(errCode: Int, errMsg: String?) {
        val rpy = ResponseResultRpy<Any>().apply {
            basic = BasicRpy().apply {
                code = errCode
                msg = errMsg
            }
        }

        resumeSafe(resultCoroutine, rpy)
        AppLogger
            .logError("netRequest", "errCode:$errCode, errMsg:$errMsg")
    }
}
