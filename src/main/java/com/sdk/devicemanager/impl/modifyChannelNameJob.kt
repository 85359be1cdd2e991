/*
 * Forwards a channel rename, using the provider found for deviceId, to the settings actor, then
 * removes this job's entry under uKey.
 */
package com.sdk.devicemanager.impl

import java.util.UUID

internal fun DeviceManager.modifyChannelNameJob(
    uKey: UUID,
    deviceId: String,
    chlIndex: Int,
    name: String,
    onComplete: (Int) -> Unit
) {
    // Read first, so the removal hits the collection that was current when the job began.
    val localJobs = jobs
    deviceSettingActor.modifyChannelName(
        context = context,
        baseDeviceManager = findDeviceProvider(deviceId),
        deviceId = deviceId,
        chlIndex = chlIndex,
        name = name,
        onComplete = onComplete
    )
    localJobs.remove(uKey)
}
