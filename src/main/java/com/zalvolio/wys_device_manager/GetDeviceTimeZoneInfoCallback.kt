/*
 * Packs time-zone details into a map and passes it with the callback to
 * StartupUtils.resumeWithMap; errorCode is not included.
 */
package com.zalvolio.wys_device_manager

import com.sdk.deviceaccess.bean.DeviceTimeZoneInfo
import com.beldevo.superlive2.sartuptask.StartupUtils

class GetDeviceTimeZoneInfoCallback(private val callback: (Result<Any?>) -> Unit) : (Int, DeviceTimeZoneInfo?) -> Unit {

    override fun invoke(errorCode: Int, deviceTimeZoneInfo: DeviceTimeZoneInfo?): Unit {
        // A null deviceTimeZoneInfo still yields both keys, each with a null value.
        val result = hashMapOf<String, Any?>().apply {
            this["timeZoneName"] = deviceTimeZoneInfo?.timeZoneName
            this["timeZoneAddress"] = deviceTimeZoneInfo?.timeZoneAddress
        }
        StartupUtils.resumeWithMap(result, callback)
    }
}
