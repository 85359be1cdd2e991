/*
 * Turns the SDK's callback-based device-acl request into a coroutine result. Success resumes the
 * continuation with the reply text, and failure resumes it with an empty string. Only success
 * stamps DeviceIsolatedActor.lastRequestTime, so its 15-second reuse window starts only after a
 * successful reply.
 */
package com.beldevo.superlive2.isolate

import com.beldevo.cloudnetsdk.FenveNiaSDK

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

import logging2.AppLogger

class DeviceAclCallback(private val continuation: CancellableContinuation<String>) :
    FenveNiaSDK.FenveNiaJsonReqCallBack {
    override fun onFailed(errCode: Int, errMsg: String?) {
        AppLogger.logError("request device-acl", "errCode:$errCode, errMsg:$errMsg")
        // Clearing the time makes the next non-forced tryRefresh request again.
        DeviceIsolatedActor.lastRequestTime = null
        // A second resume on the same continuation throws; the exception is logged and kept out of
        // the SDK callback.
        try {
            continuation.resume("")
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    override fun onSuccess(rpy: String, url: String, code: Int) {
        AppLogger.logInfo("request device-acl", "onSuccess:$code,rpy:$rpy")
        DeviceIsolatedActor.lastRequestTime = System.currentTimeMillis()
        try {
            continuation.resume(rpy)
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

}
