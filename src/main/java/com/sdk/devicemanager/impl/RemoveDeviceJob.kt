/*
 * Removes one device through the remove actor, using the provider found for deviceId; the actor
 * gets onComplete itself, and the job then drops uKey from owner.jobs.
 */
package com.sdk.devicemanager.impl

import java.util.UUID

internal class RemoveDeviceJob(
    private val owner: DeviceManager,
    private val uKey: UUID,
    private val manager: DeviceManager,
    private val deviceId: String,
    private val onComplete: (Int) -> Unit
) {
    suspend operator fun invoke() {
        manager.deviceRemoveActor.removeDevice(manager.context,manager.findDeviceProvider(deviceId),deviceId,onComplete)
        owner.jobs.remove(uKey)
    }
}
