/*
 * Reply handler for onUserRecover that logs the exception message of a failed Result and ignores
 * success.
 */
package com.zalvolio.wys_authentication

import android.util.Log

/**
 * onUserRecover 的回调，失败时打印错误日志。
 */
object UserRecoverCallback : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        result.exceptionOrNull()?.let {
            Log.e("WysAuthenticationPlugin", "onUserRecover failed: ${it.message}")
        }
    }
}
