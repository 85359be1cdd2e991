/*
 * Sets the tamper-protection flag of one device through the setting actor, passing the provider
 * for deviceId and onComplete straight through, then removes uKey from owner.jobs.
 */
package com.sdk.devicemanager.impl

import java.util.UUID

internal class SetAccessControlConfigJob(
    private val owner: DeviceManager,
    private val uKey: UUID,
    private val manager: DeviceManager,
    private val deviceId: String,
    private val tamperProtection: Boolean,
    private val onComplete: (Int) -> Unit
) {
    suspend operator fun invoke() {
        manager.deviceSettingActor.setAccessControlConfig(manager.findDeviceProvider(deviceId),deviceId,tamperProtection,onComplete)
        owner.jobs.remove(uKey)
    }
}
