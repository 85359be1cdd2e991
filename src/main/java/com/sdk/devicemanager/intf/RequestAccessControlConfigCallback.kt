package com.sdk.devicemanager.intf

import com.sdk.deviceaccess.bean.DevAccessControlConfig
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import kotlinx.coroutines.CancellableContinuation

/** Resumes the waiting coroutine with the result code and the received config. */
internal class RequestAccessControlConfigCallback(
    private val continuation: CancellableContinuation<Pair<Int, DevAccessControlConfig?>>,
) : (Int, DevAccessControlConfig?) -> Unit {
    override fun invoke(code: Int, config: DevAccessControlConfig?) {
        // A continuation resumes with one value, so the code and the config travel as a pair; the
        // config may be null.
        continuation.resumeSafe(code to config)
    }
}
