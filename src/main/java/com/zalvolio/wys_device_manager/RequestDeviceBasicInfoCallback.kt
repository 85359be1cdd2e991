/*
 * Copies a device's basic info into a map of identity and version fields and passes it with the
 * callback to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_manager

import com.sdk.deviceaccess.bean.DeviceConfigInfo
import com.beldevo.superlive2.sartuptask.StartupUtils

class RequestDeviceBasicInfoCallback(private val callback: (Result<Any?>) -> Unit) : (Int, DeviceConfigInfo?) -> Unit {

    override fun invoke(errorCode: Int, basicInfo: DeviceConfigInfo?): Unit {
        // errorCode is always set; with null basicInfo every other key is present but null.
        val result = hashMapOf<String, Any?>().apply {
            this["errorCode"] = errorCode
            this["plainSn"] = basicInfo?.plainSn
            this["model"] = basicInfo?.model
            // softWareVersion and firmwareVersion both take softVer, so they always hold the same
            // value.
            this["softWareVersion"] = basicInfo?.softVer
            this["deviceName"] = basicInfo?.deviceName
            this["deviceNumber"] = basicInfo?.deviceNo
            this["hardwareVersion"] = basicInfo?.hardVer
            this["mcuVersion"] = basicInfo?.mcuVer
            this["kernelVersion"] = basicInfo?.kernelVer
            this["firmwareVersion"] = basicInfo?.softVer
            this["releaseDate"] = basicInfo?.publishDate
        }
        StartupUtils.resumeWithMap(result, callback)
    }
}
