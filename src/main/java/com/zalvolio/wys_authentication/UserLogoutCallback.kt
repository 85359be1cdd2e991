/*
 * Reply handler for onUserLogout that logs the exception message of a failed Result and ignores
 * success.
 */
package com.zalvolio.wys_authentication

import android.util.Log

/**
 * onUserLogout 的回调，失败时打印错误日志。
 */
object UserLogoutCallback : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        result.exceptionOrNull()?.let {
            Log.e("WysAuthenticationPlugin", "onUserLogout failed: ${it.message}")
        }
    }
}
