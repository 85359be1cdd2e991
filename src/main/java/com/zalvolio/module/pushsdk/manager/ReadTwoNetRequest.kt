package com.zalvolio.module.pushsdk.manager

import com.beldevo.cloudnetsdk.FenveNiaSDK
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun readTwoNetRequest(url: String, reqBean: Any?): Any? {
    // Suspends until ReadTwoNetRequestCallback resumes this continuation with the SDK reply.
    return suspendCancellableCoroutine { resultCoroutine ->
        FenveNiaSDK.getInstance().request(
            url,
            reqBean,
            ReadTwoNetRequestCallback(resultCoroutine)
        )
    }
}
