/*
 * Requests a channel's main-stream resolution from deviceInfoActor through the device's provider,
 * then removes uKey from jobs right after the call returns.
 */
package com.sdk.devicemanager.impl

import java.util.UUID

internal fun DeviceManager.launchGetMainStreamResolution(uKey: UUID, devId: String, chlIndex: Int, onComplete: (Int, Any?) -> Unit) {
    deviceInfoActor.getMainStreamResolution(findDeviceProvider(devId), devId, chlIndex, onComplete)
    jobs.remove(uKey)
}
