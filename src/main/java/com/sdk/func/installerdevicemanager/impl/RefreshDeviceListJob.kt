/*
 * Fetches the device list from the first driver only. On 200, it gives that list to every driver
 * in parallel coroutines, waits for all of them, then refreshes devices. onComplete runs on the
 * main thread, and uKey is removed from jobOwner.jobs after it returns.
 */
package com.sdk.func.installerdevicemanager.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RefreshDeviceListJob(
    private val jobOwner: DeviceManager,
    private val uKey: UUID,
    private val deviceManager: DeviceManager,
    private val onComplete: (Int) -> Unit
) {
    suspend fun run() {
        // 1. 刷新设备列表
        var resultCode = 100999
        // This is set only if the callback reports 200 before refreshDeviceList returns.
        var saveJobs: List<Job> = emptyList()
        // This throws if drivers is empty.
        deviceManager.drivers[0].refreshDeviceList { mResultCode, list ->
            resultCode = mResultCode
            if (resultCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                // On 200, every driver saves that same list in its own coroutine under a fresh
                // key; the job completes once they all have.
                saveJobs = deviceManager.drivers.map { deviceDriver ->
                    val jobKey = UUID.randomUUID()
                    // This is launched in deviceManager.scope, not as a child of this coroutine,
                    // so cancelling run() leaves saves that have already started running.
                    deviceManager.scope.launch {
                        RefreshDeviceListInnerJob(
                            deviceManager = deviceManager,
                            uKey = jobKey,
                            baseManager = deviceDriver,
                            code = mResultCode,
                            deviceList = list
                        ).run()
                    }
                }
            }
        }

        if(resultCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            // The callback runs on the main thread; the job removal follows it.
            withContext(Dispatchers.Main){
                onComplete.invoke(resultCode)
            }
            jobOwner.jobs.remove(uKey)
        } else {
            // Waiting here ensures refreshDevices runs only after every driver has received the
            // list.
            saveJobs.joinAll()
            DeviceManager.refreshDevices(deviceManager.context)
            withContext(Dispatchers.Main) {
                onComplete.invoke(resultCode)
            }
            jobOwner.jobs.remove(uKey)
        }
    }
}
