/*
 * Asks each driver that holds the device to refresh its details and counts the job as successful
 * if any driver reports 200. Only then does it refresh the device list. It always calls onComplete
 * and then removes uKey from jobOwner.jobs.
 */
package com.sdk.func.installerdevicemanager.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import java.util.UUID

class RefreshDeviceDetailJob(
    private val jobOwner: DeviceManager,
    private val uKey: UUID,
    private val deviceManager: DeviceManager,
    private val deviceId: String,
    private val onComplete: (Int) -> Unit
) {
    suspend fun run() {
        var resultCode = 100999 // 默认失败
        // Only drivers that currently hold the device are asked to refresh it; with none,
        // resultCode stays 100999 and the job fails.
        val deviceDrivers = deviceManager.drivers.filter { it.findDevice(deviceId) != null }
        deviceDrivers.forEach { deviceDriver ->
            var errorCode = 100999
            // errorCode is read as soon as this call returns, so a result delivered later is not
            // seen and 100999 stands.
            deviceDriver.refreshDeviceDetail(deviceId) { mResultCode ->
                errorCode = mResultCode
            }
            // 已成功则保留成功结果
            if (resultCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                // Example: drivers reporting 500 then 200 end at 200, and 200 then 500 also stays
                // 200.
                resultCode = errorCode
            }
        }
        if (resultCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            onComplete(resultCode)
            jobOwner.jobs.remove(uKey)
            return
        }

        // 3. 刷新
        DeviceManager.refreshDevices(deviceManager.context)
        // This is reached only after refreshDevices has returned.
        onComplete(resultCode)
        jobOwner.jobs.remove(uKey)
    }
}
