/*
 * Bridges the SDK's JSON request callback to a coroutine: every reply, success or failure, resumes
 * the suspended caller with a string. Failures become a JSON body
 * {"basic":{"code":...,"msg":...}}, so callers parse one format and read the error code from it
 * instead of catching an exception.
 */
package com.sdk.deviceaccessoperator.net

import com.beldevo.cloudnetsdk.FenveNiaSDK
import kotlinx.coroutines.CancellableContinuation
import logging2.AppLogger

class NetJsonCallback(
    private val netRequester: NetRequester,
    private val continuation: CancellableContinuation<String>
) : FenveNiaSDK.FenveNiaJsonReqCallBack {

    override fun onSuccess(rpy: String, url: String, seq: Int) {
        // Resuming a continuation that was already resumed throws IllegalStateException; it is
        // caught and logged rather than thrown back into the SDK.
        try {
            continuation.resumeWith(kotlin.Result.success(rpy))
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    private fun jsonEscape(s: String): String {
        val sb = StringBuilder()
        for (c in s) {
            when {
                c == '"' -> sb.append("\\\"")
                c == '\\' -> sb.append("\\\\")
                c == '\n' -> sb.append("\\n")
                c == '\r' -> sb.append("\\r")
                c == '\t' -> sb.append("\\t")
                c < ' ' -> sb.append(String.format("\\u%04x", c.code))
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    override fun onFailed(errCode: Int, errMsg: String?) {
        // A null errMsg becomes the text null through toString, giving "msg":"null"; errCode 5
        // with message x gives {"basic":{"code":5,"msg":"x"}}.
        val result = "{\"basic\":{\"code\":$errCode,\"msg\":\"${jsonEscape(errMsg.toString())}\"}}"
        try {
            continuation.resumeWith(kotlin.Result.success(result))
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
        AppLogger.logError("netRequest", "errCode:$errCode, errMsg:$errMsg")
    }
}
