package com.sdk.func.installerdevicemanager.net

import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.zalvolio.module.repository.requester.BaseRequester
import kotlinx.coroutines.suspendCancellableCoroutine

class NetRequester2 : BaseRequester() {
    companion object {

        val shared = InstallerDeviceApis.altApi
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
