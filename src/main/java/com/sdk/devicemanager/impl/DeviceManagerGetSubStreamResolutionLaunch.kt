/*
 * Requests a channel's sub-stream resolution from deviceInfoActor through the device's provider,
 * then removes uKey from jobs.
 */
package com.sdk.devicemanager.impl

import java.util.UUID

internal fun DeviceManager.launchGetSubStreamResolution(uKey: UUID, devId: String, chlIndex: Int, onComplete: (Int, Any?) -> Unit) {
    deviceInfoActor.getSubStreamResolution(findDeviceProvider(devId), devId, chlIndex, onComplete)
    jobs.remove(uKey)
}
