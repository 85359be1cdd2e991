/*
 * Forwards the connection result code, converted from Int to Long, with the caller's callback to
 * StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import com.beldevo.superlive2.sartuptask.StartupUtils
import callbacks.ResultCallback

internal class GetDeviceConnectResultCallback(
    private val callback: (Result<Any?>) -> Any
) : (Int) -> Any {

    override fun invoke(result: Int): Any {
        StartupUtils.resumeWithMap(result.toLong(), callback)
        return Unit
    }
}
