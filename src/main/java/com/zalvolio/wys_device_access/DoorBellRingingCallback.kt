/*
 * Forwards the ringing event's error code, widened from Int to Long, to StartupUtils.resumeWithMap
 * together with the caller's callback.
 */
package com.zalvolio.wys_device_access

import com.beldevo.superlive2.sartuptask.StartupUtils
import callbacks.ResultCallback

internal class DoorBellRingingCallback(
    private val callback: (Result<Any?>) -> Any,
) : (Int) -> Any {
    override fun invoke(errorCode: Int): Any {
        StartupUtils.resumeWithMap(errorCode.toLong(), callback)
        return Unit
    }
}
