/*
 * Sends a JSON request through the SDK singleton and suspends until NetJsonCallback resumes with
 * the reply or the error JSON. The suspending block runs inside BaseRequester's doJNIRequest,
 * which produces the BaseResponse.
 */
package com.sdk.deviceaccessoperator.net

import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.zalvolio.module.repository.requester.BaseRequester
import com.zalvolio.module.repository.response.BaseResponse
import kotlinx.coroutines.suspendCancellableCoroutine

class NetRequester : BaseRequester() {

    suspend fun <T> netRequest(url: String?, reqStr: String?): BaseResponse<String> = doJNIRequest {
        suspendCancellableCoroutine<String> { continuation ->
            FenveNiaSDK.getInstance().jsonRequestUrl(url, reqStr, NetJsonCallback(this, continuation))
        }
    }

    companion object {
        /**
         * One shared requester; the class keeps no state of its own.
         */
        val sharedInstance: NetRequester = NetRequester()
    }
}
