package com.sdk.devicemanager.impl

import java.util.UUID

internal suspend fun DeviceManager.launchGetPlaybackSearchFilter(uKey: UUID, channelLists: List<Any?>, startTime: Int, endTime: Int, timeZone: Int, onComplete: (Int, Any?) -> Unit) {
    // Searches across all devices at once, so no single provider is looked up.
    playbackCache.getPlaybackSearchFilter(devices, channelLists, startTime, endTime, timeZone, onComplete)
    jobs.remove(uKey)
}
