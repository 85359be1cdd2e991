/*
 * Requests one channel's recording log between startTime and endTime from playbackCache through
 * the device's provider, then removes uKey from jobs.
 */
package com.sdk.devicemanager.impl

import java.util.UUID

internal fun DeviceManager.launchGetPlaybackSearchRecLog(uKey: UUID, deviceId: String, chIndex: Int, recordType: Int, startTime: Int, endTime: Int, timeZone: Int, onComplete: (Int, Any?) -> Unit) {
    playbackCache.getPlaybackSearchRecLog(findDeviceProvider(deviceId), deviceId, chIndex, recordType, startTime, endTime, timeZone, onComplete)
    jobs.remove(uKey)
}
