/*
 * Packs the online-status reply into a four-key map and passes it with the callback to
 * StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_manager

import com.sdk.devicemanager.bean.DeviceBaseInfo
import com.beldevo.superlive2.sartuptask.StartupUtils

class CheckOnLineStatusCallback(private val callback: (Result<Any?>) -> Unit) : (Int, DeviceBaseInfo?) -> Unit {

    override fun invoke(errorCode: Int, deviceBaseInfo: DeviceBaseInfo?): Unit {
        val result = hashMapOf<String, Any?>().apply {
            this["errorCode"] = errorCode
            // With no device info, onlineStatus falls back to 99, type to 0 and model to an empty
            // string, so every key is always present.
            this["onlineStatus"] = deviceBaseInfo?.getOnline()?.code ?: 99
            this["type"] = deviceBaseInfo?.type ?: 0
            this["model"] = deviceBaseInfo?.model ?: ""
        }
        StartupUtils.resumeWithMap(result, callback)
    }
}
