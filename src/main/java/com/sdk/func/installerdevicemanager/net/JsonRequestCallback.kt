/*
 * Turns an SDK JSON callback into a result for a suspended coroutine. Both success and failure
 * resume the continuation with a JSON string, so the awaiting caller always gets one reply shape.
 * Failures are reported through the "basic" code and msg fields instead of an exception.
 */
package com.sdk.func.installerdevicemanager.net

import com.beldevo.cloudnetsdk.FenveNiaSDK
import kotlinx.coroutines.CancellableContinuation
import logging2.AppLogger

class JsonRequestCallback(val requester: NetRequester, val continuation: CancellableContinuation<String>) :
    FenveNiaSDK.FenveNiaJsonReqCallBack {
    override fun onFailed(errCode: Int, errMsg: String?) {
        // Failures are handed back as a reply with the error in its "basic" block
        val rpy = "{\"basic\":{\"code\":${errCode},\"msg\":\"${jsonEscape("${errMsg}")}\"}}"
        try {
            // resumeWith throws if the continuation was already resumed, so the exception is
            // logged instead of crashing the SDK callback.
            continuation.resumeWith(Result.success(rpy))
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
        AppLogger.logError("netRequest", "errCode:${errCode}, errMsg:${errMsg}")
    }

    override fun onSuccess(rpy: String, url: String, errCode: Int) {
        try {
            continuation.resumeWith(Result.success(rpy))
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    private fun jsonEscape(s: String): String {
        val sb = StringBuilder()
        for (c in s) {
            when {
                c == '"' || c == '\\' -> sb.append('\\').append(c)
                c < ' ' -> sb.append(String.format("\\u%04x", c.code))
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }
}
