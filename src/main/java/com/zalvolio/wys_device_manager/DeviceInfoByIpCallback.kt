/*
 * Packs the reply to a device-info-by-IP lookup into a four-key map and passes it with the
 * callback to StartupUtils.resumeWithMap, whatever errorCode is.
 */
package com.zalvolio.wys_device_manager

import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.bean.DeviceConfigInfo
import com.beldevo.superlive2.sartuptask.StartupUtils

class DeviceInfoByIpCallback(private val callback: (Result<Any?>) -> Unit) : (Int, DeviceType?, DeviceConfigInfo?) -> Unit {

    override fun invoke(errorCode: Int, type: DeviceType?, info: DeviceConfigInfo?): Unit {
        val model = info?.model.orEmpty()
        val plainSn = info?.plainSn.orEmpty()
        // A missing type gives deviceType 0 and missing info gives empty model and plainSn, so the
        // map keeps the same keys even on error.
        val deviceTypeNum = type?.num ?: 0
        val result = hashMapOf<String, Any?>()
        result["errorCode"] = errorCode
        result["plainSn"] = plainSn
        result["model"] = model
        result["deviceType"] = deviceTypeNum
        StartupUtils.resumeWithMap(result, callback)
    }
}
