/*
 * Asks deviceInfoActor for a device's network info through its looked-up provider, then drops uKey
 * from jobs.
 */
package com.sdk.devicemanager.impl

import java.util.UUID

internal suspend fun DeviceManager.launchGetDeviceNetInfo(uKey: UUID, deviceId: String, onComplete: (Int, Any?) -> Unit) {
    deviceInfoActor.getDeviceNetInfo(findDeviceProvider(deviceId), deviceId, onComplete)
    jobs.remove(uKey)
}
