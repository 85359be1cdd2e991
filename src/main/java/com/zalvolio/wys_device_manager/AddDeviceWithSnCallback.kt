/*
 * Hands the add-by-serial reply to WysDeviceManagerPlugin.buildErrorMap and always completes with
 * Result.success, whatever errorCode is.
 */
package com.zalvolio.wys_device_manager

import kotlin.Result

class AddDeviceWithSnCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val plugin: WysDeviceManagerPlugin
) : (Int, String, Int) -> Unit {

    override fun invoke(errorCode: Int, deviceId: String, deviceType: Int): Unit {
        val result = WysDeviceManagerPlugin.buildErrorMap(plugin, errorCode, deviceId, deviceType)
        callback.invoke(Result.success(result))
    }
}
