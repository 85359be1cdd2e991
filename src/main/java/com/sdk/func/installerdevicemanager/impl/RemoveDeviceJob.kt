/*
 * Removes a device from each driver holding it, or reports 100003 if none does. Results 200 and
 * 7040 trigger a device refresh before onComplete.
 */
package com.sdk.func.installerdevicemanager.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import java.util.UUID

class RemoveDeviceJob(
    private val jobOwner: DeviceManager,
    private val uKey: UUID,
    private val deviceManager: DeviceManager,
    private val onComplete: (Int) -> Unit,
    private val deviceId: String
) {
    suspend fun run () {
        val deviceDrivers = deviceManager.drivers.filter { it.findDevice(deviceId) != null }
        if (deviceDrivers.isEmpty()) {
            onComplete(100003)
            jobOwner.jobs.remove(uKey)
            return
        }

        var resultCode = 100999
        // Each driver overwrites resultCode, so the last one decides; for example, 200 then 500
        // gives 500.
        deviceDrivers.forEach { driver ->
            driver.removeDevice(deviceId) { mResultCode ->
                resultCode = mResultCode
            }
        }

        if(resultCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code && resultCode != 7040) {
            onComplete(resultCode)
            jobOwner.jobs.remove(uKey)
        } else {
            DeviceManager.refreshDevices(deviceManager.context)
            onComplete(resultCode)
            jobOwner.jobs.remove(uKey)
        }
    }

}
