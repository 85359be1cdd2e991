/*
 * Builds the final code-by-IP result once the security-code command replies, merging the stored
 * config and type with the returned device code.
 */
package com.zalvolio.wys_device_manager

import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.bean.DeviceConfigInfo
import com.beldevo.superlive2.sartuptask.StartupUtils

class GetDeviceCodeByIpInnerCallback(
    private val info: DeviceConfigInfo?,
    private val type: DeviceType?,
    private val callback: (Result<Any?>) -> Unit
) : (Int, String) -> Unit {

    override fun invoke(errorCode: Int, deviceCode: String): Unit {
        val model = info?.model.orEmpty()
        val plainSn = info?.plainSn.orEmpty()
        // Null info or type falls back to empty strings and 0, matching the key set of the
        // early-exit map in DeviceCodeByIpCallback.
        val deviceTypeNum = type?.num ?: 0
        val result = hashMapOf<String, Any?>()
        result["errorCode"] = errorCode
        result["plainSn"] = plainSn
        result["code"] = deviceCode
        result["model"] = model
        result["deviceType"] = deviceTypeNum
        StartupUtils.resumeWithMap(result, callback)
    }
}
