/*
 * Puts the error code and the device code string into a map under errorCode and code, then hands
 * it with the caller's callback to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import callbacks.ResultCallback
import callbacks.ResultCallback2
import com.beldevo.superlive2.sartuptask.StartupUtils

internal class GetSecurityCodeByIpDomainCallback(
    private val callback: (Result<Any?>) -> Any
) : (Int, String) -> Any {

    override fun invoke(errorCode: Int, deviceCode: String): Any {
        val resultMap = HashMap<String, Any?>()
        resultMap["errorCode"] = errorCode
        resultMap["code"] = deviceCode
        StartupUtils.resumeWithMap(resultMap, callback)
        return Unit
    }
}
