package com.sdk.devicemanager.net

import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.zalvolio.module.repository.requester.BaseRequester
import com.zalvolio.module.repository.response.BaseResponse
import kotlinx.coroutines.suspendCancellableCoroutine

class NetRequester private constructor() : BaseRequester() {

    /**
     * Suspends until NetJsonCallback resumes it. Failures also arrive as a JSON string, so this
     * never throws for a failed request.
     */
    suspend fun netRequest(url: String, reqStr: String): String{
        val ret = suspendCancellableCoroutine<String> { cont ->
            FenveNiaSDK.getInstance().jsonRequestUrl(url, reqStr, NetJsonCallback(this@NetRequester, cont))

        }
        return ret
    }

    companion object {
        /**
         * PUBLICATION may run the initializer more than once under contention, but only the first
         * instance is kept.
         */
        val instance: NetRequester by lazy(LazyThreadSafetyMode.PUBLICATION) {
            NetRequester()
        }
    }
}

/**
 * Sends one JSON request through the cloud SDK and waits at most 50 s for the reply; a failed
 * request still answers with its {"basic":{"code":..}} JSON in data.
 */
suspend fun netRequest(url: String, json: String, requester: NetRequester): BaseResponse<String> =
    requester.doJNITimeOutRequest(50000L, block = netRequestCall(url, json, requester))

fun netRequestCall(url: String, json: String, requester: NetRequester): suspend () -> String =
    { requester.netRequest(url, json) }
