/*
 * Packs network details into a map and passes it with the callback to StartupUtils.resumeWithMap;
 * errorCode is not included.
 */
package com.zalvolio.wys_device_manager

import com.sdk.deviceaccess.bean.DeviceNetInfo
import com.beldevo.superlive2.sartuptask.StartupUtils

class GetDeviceNetInfoCallback(private val callback: (Result<Any?>) -> Unit) : (Int, DeviceNetInfo?) -> Unit {

    override fun invoke(errorCode: Int, deviceNetInfo: DeviceNetInfo?): Unit {
        // A null deviceNetInfo still yields all three keys, each with a null value.
        val result = hashMapOf<String, Any?>().apply {
            this["ssid"] = deviceNetInfo?.ssid
            this["netType"] = deviceNetInfo?.netType
            this["signalStrength"] = deviceNetInfo?.signalStrength
        }
        StartupUtils.resumeWithMap(result, callback)
    }
}
