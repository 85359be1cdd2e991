/*
 * Caches a successful PTZ preset list under its device and channel, then forwards code and data
 * unchanged to the wrapped callback.
 */
package com.sdk.func.installerdevicemanager.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.func.installerdevicemanager.bean.PtzPresetsConfig

internal class PtzPresetsCallback(
    private val manager: DeviceManager,
    private val devId: String,
    private val chlIndex: Int,
    private val onComplete: (Int, List<Any?>) -> Unit
) : (Int, List<Any?>) -> Unit {

    override fun invoke(errCode: Int, data: List<Any?>) {
        // Only the success code is checked, so an empty preset list is cached as well.
        if (errCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            manager.ptzPresetsCache.add(PtzPresetsConfig(devId, chlIndex, data as List<PTZPreset>))
        }
        onComplete.invoke(errCode, data)
    }
}
