/*
 * Refreshes defense state through the first BindDeviceManager in devices, then removes this job's
 * entry under uKey.
 */
package com.sdk.devicemanager.impl

import java.util.UUID

import com.sdk.devicemanager.impl.devices.BindDeviceManager

internal suspend fun DeviceManager.refreshDefenseStateJob(
    uKey: UUID,
    onComplete: (Int) -> Unit
) {
    val localJobs = jobs

    // first() throws when devices holds no BindDeviceManager, leaving the job entry in place.
    deviceSettingActor.refreshDefenseState(
        baseDeviceManager = devices.filterIsInstance<BindDeviceManager>().first(),
        onComplete = onComplete
    )
    localJobs.remove(uKey)
}
