/*
 * Checks that some registered driver finds the device, answering 100003 at once if none does, then
 * sends a recording-event search over the given start and end times, whose reply
 * PlaybackEventLogCallback decodes and forwards.
 */
package com.sdk.func.installerdevicemanager.impl

import access.DeviceAccessFactory
import java.util.UUID

internal fun DeviceManager.runPlaybackSearchRecLogJob(
    uKey: UUID,
    deviceId: String,
    chIndex: Int,
    type: Int,
    startTime: Int,
    endTime: Int,
    timeZone: Int,
    onComplete: (Int, List<Any?>) -> Unit
) {
    val deviceDriver = drivers.find { it.findDevice(deviceId) != null }
    if (deviceDriver == null) {
        // No driver knows this device
        onComplete.invoke(100003, emptyList())
    } else {
        DeviceAccessFactory.createDeviceHandle(deviceId).searchRecLog(
            chIndex,
            type,
            startTime,
            endTime,
            timeZone,
            PlaybackEventLogCallback(timeZone, this, endTime, deviceId, chIndex, type, startTime, onComplete)
        )
    }
    // Runs on both paths once the search is issued.
    jobs.remove(uKey)
}
