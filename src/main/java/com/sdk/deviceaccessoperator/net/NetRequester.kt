package com.sdk.deviceaccessoperator.net

import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.zalvolio.module.repository.requester.BaseRequester
import kotlinx.coroutines.suspendCancellableCoroutine

class NetRequester : BaseRequester() {

    /**
     * Suspends until the SDK calls back; SDK failures come back as a JSON error body, not an
     * exception.
     */
    suspend fun netRequest(url: String?, reqStr: String?): String {
        return suspendCancellableCoroutine<String> { continuation ->
            FenveNiaSDK.getInstance().jsonRequestUrl(url, reqStr, NetJsonCallback(this, continuation))
        }
    }

    companion object {
        val sharedInstance: NetRequester = NetRequesterHolder.instance
    }
}
