/*
 * Checks that some registered driver finds the device, answering 100003 at once if none does, then
 * sends a recording-date search whose reply PlaybackDateCallback caches and forwards.
 */
package com.sdk.func.installerdevicemanager.impl

import access.DeviceAccessFactory
import java.util.UUID

internal fun DeviceManager.runPlaybackSearchRecDateJob(
    uKey: UUID,
    deviceId: String,
    type: Int,
    timeZone: Int,
    chIndexList: List<Int>,
    onComplete: (Int, List<Any?>) -> Unit
) {
    val deviceDriver = drivers.find { it.findDevice(deviceId) != null }
    if (deviceDriver == null) {
        // No driver knows this device
        onComplete.invoke(100003, emptyList())
    } else {
        DeviceAccessFactory.createDeviceHandle(deviceId).searchRecDate(
            type,
            timeZone,
            chIndexList,
            PlaybackDateCallback(this, deviceId, type, timeZone, chIndexList, onComplete)
        )
    }
    // Runs on both paths, right after the request is issued.
    jobs.remove(uKey)
}
