/*
 * Suspends until the SDK request answers through PushConfigCallback, returning either the typed
 * reply or an error-coded reply.
 */
package com.zalvolio.module.pushsdk.manager

import com.beldevo.cloudnetsdk.FenveNiaSDK
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun requestPushConfig(url: String, reqBean: Any?): Any? =
    suspendCancellableCoroutine { resultCoroutine ->
        FenveNiaSDK.getInstance().request(url, reqBean, PushConfigCallback(resultCoroutine))
    }
