package com.sdk.func.installerdevicemanager.net

import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.zalvolio.module.repository.requester.BaseRequester
import com.zalvolio.module.repository.response.BaseResponse
import kotlinx.coroutines.suspendCancellableCoroutine

class NetRequester : BaseRequester() {
    companion object {

        val instance: NetRequester by lazy(LazyThreadSafetyMode.PUBLICATION) { NetRequester() }

        /**
         * Sends one JSON request through instance and waits at most 50 s; a failed request still
         * answers with its {"basic":{"code":..}} JSON in data.
         */
        suspend fun netRequest(url: String, reqStr: String): BaseResponse<String> =
            instance.doJNITimeOutRequest(50000L) { instance.netRequest(url, reqStr) }
    }

    /**
     * Suspends until the SDK calls back. Failures arrive as a reply string, not as an exception.
     */
    suspend fun netRequest(url: String, reqStr: String): String {
        return suspendCancellableCoroutine { continuation ->
            FenveNiaSDK.getInstance().jsonRequestUrl(url, reqStr, JsonRequestCallback(this, continuation))
        }
    }
}
