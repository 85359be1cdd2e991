/*
 * Requests one channel's sub-stream resolutions from the first driver that knows the device. A
 * successful result is cached on the target manager, and every result is forwarded to the caller.
 * The job key is removed once the request is issued.
 */
package com.sdk.func.installerdevicemanager.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.func.installerdevicemanager.bean.SubStreamResolution
import java.util.UUID

class GetSubStreamResolutionLaunchJob(
    val deviceManager: DeviceManager,
    val uKey: UUID,
    val targetManager: DeviceManager,
    val onComplete: (Int, List<String>) -> Unit,
    val devId: String,
    val chlIndex: Int
) {
    suspend fun run() {
        val target = targetManager.drivers.firstOrNull { it.findDevice(devId) != null }
        if (target == null) {
            // No driver knows the device, so the caller gets 100003 with an empty list.
            onComplete.invoke(100003, emptyList())
        } else {
            target.getSubStreamResolution(chlIndex, devId) { code, resolutionList ->
                if (resolutionList.isNotEmpty() && code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                    val resolution = SubStreamResolution(
                        devId,
                        chlIndex,
                        resolutionList
                    )
                    targetManager.subStreamResolutionCache.add(resolution)
                }
                onComplete.invoke(code, resolutionList)
            }
        }
        deviceManager.jobs.remove(uKey)
    }
}
