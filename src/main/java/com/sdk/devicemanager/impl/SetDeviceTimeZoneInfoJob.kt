/*
 * Sends a time-zone string for one device to the setting actor, with the provider for deviceId and
 * onComplete, then removes uKey from owner.jobs once that call returns.
 */
package com.sdk.devicemanager.impl

import java.util.UUID

internal class SetDeviceTimeZoneInfoJob(
    private val owner: DeviceManager,
    private val uKey: UUID,
    private val manager: DeviceManager,
    private val deviceId: String,
    private val timeZone: String,
    private val onComplete: (Int) -> Unit
) {
    suspend operator fun invoke() {
        manager.deviceSettingActor.setDeviceTimeZoneInfo(manager.findDeviceProvider(deviceId),deviceId,timeZone,onComplete)
        owner.jobs.remove(uKey)
    }
}
