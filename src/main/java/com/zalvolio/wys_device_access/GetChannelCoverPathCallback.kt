/*
 * Reports the received cover path straight to the caller's callback as a successful Result, with
 * no error check.
 */
package com.zalvolio.wys_device_access

import callbacks.ResultCallback
import kotlin.Result

internal class GetChannelCoverPathCallback(
    private val callback: (Result<Any?>) -> Any
) : (String) -> Any {

    override fun invoke(coverPath: String): Any {
        callback.invoke(Result.success(coverPath))
        return Unit
    }
}
