/*
 * Wraps the reply to an add-device-by-code request in a map and always completes the callback with
 * Result.success, so errorCode travels inside the map rather than as a failure.
 */
package com.zalvolio.wys_device_manager

import com.sdk.common.utils.GsonUtils
import kotlin.Result

class AddDeviceWithCodeCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val plugin: WysDeviceManagerPlugin
) : (Int, String, Int, String) -> Unit {

    override fun invoke(errorCode: Int, deviceId: String, deviceType: Int, extendData: String): Unit {
        // Non-empty extendData is parsed first and the three fixed keys are written over it, so
        // they replace same-named JSON keys; empty extendData yields only those three keys.
        val result = if (extendData.isNotEmpty()) {
            val map = GsonUtils.parseWithMapper(extendData) as HashMap<String, Any?>
            map["errorCode"] = errorCode
            map["deviceId"] = deviceId
            map["deviceType"] = deviceType
            map
        } else {
            mutableMapOf<String, Any?>(
                "errorCode" to errorCode,
                "deviceId" to deviceId,
                "deviceType" to deviceType,
            )
        }
        callback.invoke(Result.success(result))
    }
}
