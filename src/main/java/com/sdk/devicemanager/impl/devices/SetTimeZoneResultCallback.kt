/*
 * Resumes a coroutine waiting on a set-time-zone request with the numeric error code the callback
 * reports.
 */
package com.sdk.devicemanager.impl.devices

import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import kotlinx.coroutines.CancellableContinuation

/**
 * 设置时区回调
 */
internal class SetTimeZoneResultCallback(private val continuation: CancellableContinuation<Int>) :
    (Any?) -> Unit {
    override fun invoke(code: Any?) {
        // toInt truncates fractional codes.
        val errorCode = (code as Number).toInt()

        continuation.resumeSafe(errorCode)
    }
}
