/*
 * Asks deviceInfoActor for a device's time zone info through its provider, and removes uKey from
 * jobs once that suspending call returns.
 */
package com.sdk.devicemanager.impl

import java.util.UUID

internal suspend fun DeviceManager.launchGetDeviceTimeZoneInfo(uKey: UUID, deviceId: String, onComplete: (Int, Any?) -> Unit) {
    deviceInfoActor.getDeviceTimeZoneInfo(findDeviceProvider(deviceId), deviceId, onComplete)
    jobs.remove(uKey)
}
