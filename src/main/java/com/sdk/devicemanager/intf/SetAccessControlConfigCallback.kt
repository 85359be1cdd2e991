package com.sdk.devicemanager.intf

import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import kotlinx.coroutines.CancellableContinuation

/** Resumes the waiting coroutine with the result code. */
internal class SetAccessControlConfigCallback(private val continuation: CancellableContinuation<Int>) :
    (Int) -> Unit {
    override fun invoke(code: Int) {
        // Every code, success or failure, goes back to the waiting coroutine unchanged.
        continuation.resumeSafe(code)
    }
}
