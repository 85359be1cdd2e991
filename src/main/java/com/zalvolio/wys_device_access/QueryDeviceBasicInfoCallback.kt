/*
 * Packs a device's basic info into a map with errorCode and a nine-field data map, and always
 * delivers it as a success.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.bean.DeviceConfigInfo

internal class QueryDeviceBasicInfoCallback(private val callback: (Result<Map<String, Any?>>) -> Unit) :
    (Int, DeviceConfigInfo?) -> Unit {

    override fun invoke(errorCode: Int, info: DeviceConfigInfo?) {
        // A null info makes every field an empty string, so every key is present. In that case
        // errorCode is the only sign of failure.
        val data = mapOf(
            "errorCode" to errorCode,
            "data" to mapOf(
                "deviceName" to (info?.deviceName ?: ""),
                "deviceNumber" to (info?.deviceNo ?: ""),
                "plainSN" to (info?.plainSn ?: ""),
                "model" to (info?.model ?: ""),
                "firmwareVersion" to (info?.softVer ?: ""),
                "hardwareVersion" to (info?.hardVer ?: ""),
                "kernelVersion" to (info?.kernelVer ?: ""),
                "mcuVersion" to (info?.mcuVer ?: ""),
                "releaseDate" to (info?.publishDate ?: "")
            )
        )
        callback.invoke(Result.success(data))
    }
}
