/*
 * Adapts a security-code reply to a five-argument completion by adding the model, serial and type
 * number held from the earlier config lookup.
 */
package com.zalvolio.wys_device_manager

import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.bean.DeviceConfigInfo

class SecurityCodeCheckCallback(
    private val onComplete: (Int, String, String, Int, String) -> Unit,
    private val deviceConfig: DeviceConfigInfo?,
    private val deviceType: DeviceType?
) : (Int, String) -> Unit {

    override fun invoke(errorCode: Int, deviceCode: String): Unit {
        // Argument order is errorCode, model, plainSn, type number, code; a null config gives
        // empty strings and a null type gives 0.
        onComplete(
            errorCode,
            deviceConfig?.model.orEmpty(),
            deviceConfig?.plainSn.orEmpty(),
            deviceType?.num ?: 0,
            deviceCode
        )
    }
}
