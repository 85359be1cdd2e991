/*
 * Suspends until the SDK request for url calls back, returning whatever NetReqCallback resumes
 * with.
 */
package com.zalvolio.module.pushsdk.manager

import com.beldevo.cloudnetsdk.FenveNiaSDK
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * @description:  jni 网络请求挂起协程
 */
suspend fun requestNet(url: String, reqBean: Any?): Any? {
    return suspendCancellableCoroutine { resultCoroutine ->
        FenveNiaSDK.getInstance().request(url, reqBean, NetReqCallback(resultCoroutine))
    }
}
