/*
 * Caches a successful PTZ cruise list under its device and channel, then forwards code and data
 * unchanged to the wrapped callback.
 */
package com.sdk.func.installerdevicemanager.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.func.installerdevicemanager.bean.PtzCruisesConfig

internal class PtzCruisesCallback(
    private val manager: DeviceManager,
    private val devId: String,
    private val chlIndex: Int,
    private val onComplete: (Int, List<Any?>) -> Unit
) : (Int, List<Any?>) -> Unit {

    override fun invoke(errCode: Int, data: List<Any?>) {
        // Unlike the resolution callback, an empty list on success is still cached.
        if (errCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            manager.ptzCruisesCache.add(PtzCruisesConfig(devId, chlIndex, data as List<PTZCruise>))
        }
        onComplete.invoke(errCode, data)
    }
}
