/*
 * Applies the modifications on every driver that knows the device and reports one code to the
 * caller. Push devices are re-registered only when that code is 200.
 */
package com.sdk.func.installerdevicemanager.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.func.installerdevicemanager.bean.DeviceModifyKey
import java.util.UUID

class ModifyDeviceInfoLaunchJob(
    val deviceManager: DeviceManager,
    val uKey: UUID,
    val targetManager: DeviceManager,
    val onComplete: (Int) -> Unit,
    val deviceID: String,
    val modifications: DeviceModifyKey
) {
    suspend fun run() {
        val targets =
            targetManager.drivers.filter { it.findDevice(deviceID) != null }
        if (targets.isEmpty()) {
            onComplete.invoke(100003)
            deviceManager.jobs.remove(uKey)
            return
        }
        // Starts at 100999, and each driver's callback overwrites it, so the last callback to run
        // before the check decides the reported code.
        var errCode = 100999
        targets.forEach {
            it.modifyDeviceInfo(deviceID, modifications) { code ->
                errCode = code
            }
        }
        if (errCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            //修改成功
            Push1DeviceRegistrar.registerPush1Devices()
        }
        onComplete.invoke(errCode)
        deviceManager.jobs.remove(uKey)
    }
}
