/*
 * Sends an error code and a channel list to the callback as a successful Result, calling it
 * directly rather than through StartupUtils.
 */
package com.zalvolio.wys_device_access

import callbacks.ResultCallback
import callbacks.ResultCallback2

class QueryOnlineChannelsHandler(private val callback: (Result<Any?>) -> Any) : (Int, List<Int>?) -> Any {
    override fun invoke(errorCode: Int, channels: List<Int>?): Any {
        // Unlike in the other handlers, "data" is present even when the list is null or empty.
        val resultMap = mapOf(
            "errorCode" to errorCode,
            "data" to channels
        )
        callback.invoke(Result.success(resultMap))
        return Unit
    }
}
