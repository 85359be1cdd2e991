/*
 * Collects the three untyped values of an AddDeviceIpCallback reply under errorCode, authIndex and
 * authCode, nulls included, and hands the map with the caller's callback to
 * StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import callbacks.AddDeviceIpCallback
import callbacks.ResultCallback
import com.beldevo.superlive2.sartuptask.StartupUtils

internal class GetAuthCodeCallback(
    private val callback: (Result<Any?>) -> Any,
) : AddDeviceIpCallback {
    override fun invoke(errorCode: Any?, authIndex: Any?, authCode: Any?): Any {
        val result = mutableMapOf<String, Any?>()
        result["errorCode"] = errorCode
        result["authIndex"] = authIndex
        result["authCode"] = authCode
        StartupUtils.resumeWithMap(result, callback)
        return Unit
    }

}
