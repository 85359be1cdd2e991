/*
 * Resolves a device-list request: errorCode 200 delivers the maps from
 * WysDeviceManagerPlugin.collectDeviceMaps as a success, and any other code becomes a failure.
 */
package com.zalvolio.wys_device_manager

import kotlin.Result
import unnamed.TextUtils2
import unnamed.WysDeviceManagerPluginError

class GetDeviceListCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val plugin: WysDeviceManagerPlugin
) : (Int) -> Unit {

    override fun invoke(errorCode: Int): Unit {
        if (errorCode == 200) {
            val result = WysDeviceManagerPlugin.collectDeviceMaps()
            callback.invoke(Result.success(result))
        } else {
            // The failure's error code is the numeric code as a string, e.g. 401 becomes "401",
            // and the other two fields are null.
            TextUtils2.resumeWithFailure(
                Result.failure(WysDeviceManagerPluginError(errorCode.toString(), null, null)),
                callback
            )
        }
    }
}
