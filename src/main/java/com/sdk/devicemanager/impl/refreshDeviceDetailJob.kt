/*
 * Refreshes one device's detail while holding a semaphore permit, then removes this job's entry
 * under uKey.
 */
package com.sdk.devicemanager.impl

import java.util.UUID

internal suspend fun DeviceManager.refreshDeviceDetailJob(
    uKey: UUID,
    deviceId: String,
    onComplete: (Int) -> Unit
) {
    semaphore.acquire()
    try {
        deviceListActor.refreshDeviceDetail(
            context = context,
            devices = devices,
            deviceId = deviceId,
            onComplete = onComplete
        )
    } finally {
        // Released in finally, so a failed refresh still frees the permit.
        semaphore.release()
    }
    // Reached only when the refresh does not throw.
    jobs.remove(uKey)
}
