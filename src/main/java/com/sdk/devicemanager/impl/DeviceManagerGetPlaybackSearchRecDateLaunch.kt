/*
 * Requests recorded dates for the listed channels of one device from playbackCache, by recordType
 * and timeZone, then removes uKey from jobs.
 */
package com.sdk.devicemanager.impl

import java.util.UUID

internal fun DeviceManager.launchGetPlaybackSearchRecDate(uKey: UUID, deviceId: String, recordType: Int, timeZone: Int, chIndexList: List<Int>, onComplete: (Int, Any?) -> Unit) {
    playbackCache.getPlaybackSearchRecDate(findDeviceProvider(deviceId), deviceId, recordType, timeZone, chIndexList, onComplete)
    jobs.remove(uKey)
}
