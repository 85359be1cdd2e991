/*
 * Connects the SDK's JSON request callbacks to the coroutine suspended in handleCheckUpgrade. It
 * resumes that coroutine with the reply text on success, or with an empty string on failure.
 */
package com.beldevo.superlive2.upgrade

import com.beldevo.cloudnetsdk.FenveNiaSDK
import logging2.AppLogger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class UpgradeInfoRequestCallback(
    private val helper: AppUpgradeHelper,
    private val continuation: CancellableContinuation<String>
) : FenveNiaSDK.FenveNiaJsonReqCallBack {
    override fun onFailed(errCode: Int, errMsg: String?) {
        AppLogger.logError("netRequest", "errCode:$errCode, errMsg:$errMsg")
        // Resuming a continuation that was already resumed throws, so the error is caught and
        // logged here rather than reaching the SDK.
        try {
            continuation.resume("")
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    override fun onSuccess(rpy: String, url: String, msgId: Int) {
        AppLogger.logInfo("netRequest", "onSuccess:$msgId,rpy:$rpy")
        try {
            continuation.resume(rpy)
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }
}
