/*
 * Turns the cloud SDK's JSON callback into a coroutine result: success resumes with the reply
 * text, and failure resumes with a built error JSON and also logs the error.
 */
package com.sdk.devicemanager.net

import com.beldevo.cloudnetsdk.FenveNiaSDK
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import logging2.AppLogger

class NetJsonCallback(val requester: NetRequester, val contin: CancellableContinuation<String>) :
    FenveNiaSDK.FenveNiaJsonReqCallBack{
    override fun onFailed(code: Int, msg: String?) {
        // Escape the message so it cannot break the JSON reply
        val safeMsg = msg?.replace("\\", "\\\\")?.replace("\"", "\\\"")
        // Example: code 401 with a null msg gives {"basic":{"code":401,"msg":"null"}}.
        val result = "{\"basic\":{\"code\":$code,\"msg\":\"$safeMsg\"}}"
        // Resuming an already resumed continuation throws; the exception is only logged, not
        // rethrown.
        try {
            contin.resume(result)
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
        val rs = "errCode:${code}, errMsg:${msg}"
        AppLogger.logError("netRequest", rs)
    }

    override fun onSuccess(rpy: String, url: String, code: Int) {
        try {
            contin.resume(rpy)
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

}
