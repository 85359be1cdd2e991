package com.zalvolio.module.pushsdk.manager

import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.BasicRpy
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.AppLogger

internal suspend inline fun <reified T : Any> requestFenveNia(url: String, reqBean: Any?) =
    suspendCancellableCoroutine<ResponseResultRpy<T>?> {
        FenveNiaSDK.getInstance()
            .request(url, reqBean, object : FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<T>> {
                override fun onFailed(errCode: Int, errMsg: String?) {
                    it.resumeSafe(ResponseResultRpy<T>().apply {
                        basic = BasicRpy().apply { code = errCode;msg = errMsg }
                    })
                    AppLogger.logError("netRequest", "errCode:$errCode, errMsg:$errMsg")
                }

                override fun onSuccess(rpy: ResponseResultRpy<T>?) {
                    // The generic argument is unchecked. A null rpy resumes with null.
                    it.resumeSafe(rpy)
                }
            })
    }
