/*
 * Wraps the upgrade-request status code alone in a map under "code" and hands it, with the
 * caller's callback, to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import callbacks.ResultCallback
import com.beldevo.superlive2.sartuptask.StartupUtils

internal class DeviceRequestUpgradeCallback(
    private val callback: (Result<Any?>) -> Any,
) : (Int) -> Any {
    override fun invoke(code: Int): Any {
        val resultMap = mutableMapOf<String, Any>()
        resultMap["code"] = code
        StartupUtils.resumeWithMap(resultMap, callback)
        return Unit
    }

}
