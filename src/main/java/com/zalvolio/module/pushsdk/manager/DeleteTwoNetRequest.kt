package com.zalvolio.module.pushsdk.manager

import com.beldevo.cloudnetsdk.FenveNiaSDK
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun deleteTwoNetRequest(url: String, reqBean: Any?): Any? {
    // Suspends until the callback handed to the SDK resumes this continuation.
    return suspendCancellableCoroutine { resultCoroutine ->
        FenveNiaSDK.getInstance().request(
            url,
            reqBean,
            DeleteTwoFlowCallback(resultCoroutine)
        )
    }
}
