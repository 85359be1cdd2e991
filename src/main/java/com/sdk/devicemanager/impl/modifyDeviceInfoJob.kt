/*
 * Suspends while the settings actor applies the modifications through the provider for deviceId,
 * then removes this job's entry under uKey.
 */
package com.sdk.devicemanager.impl

import java.util.UUID

import com.sdk.devicemanager.bean.DeviceModifyKey

internal suspend fun DeviceManager.modifyDeviceInfoJob(
    uKey: UUID,
    deviceId: String,
    modifications: DeviceModifyKey,
    onComplete: (Int) -> Unit
) {
    // Captured before suspending, so the removal targets this collection even if jobs is
    // reassigned meanwhile.
    val localJobs = jobs
    deviceSettingActor.modifyDeviceInfo(
        context = context,
        baseDeviceManager = findDeviceProvider(deviceId),
        deviceId = deviceId,
        modifications = modifications,
        onComplete = onComplete
    )
    localJobs.remove(uKey)
}
