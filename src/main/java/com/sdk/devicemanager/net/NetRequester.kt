package com.sdk.devicemanager.net

import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.zalvolio.module.repository.requester.BaseRequester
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
