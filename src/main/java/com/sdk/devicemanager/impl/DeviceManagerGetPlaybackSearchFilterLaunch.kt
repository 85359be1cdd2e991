/*
 * Runs a playback search filter over the given channels and time range through playbackCache,
 * passing the whole devices collection rather than one looked-up provider, then removes uKey from
 * jobs.
 */
package com.sdk.devicemanager.impl

import com.sdk.common.datadefine.mediautils.bean.PlayBackFilterInfo
import java.util.UUID

internal suspend fun DeviceManager.launchGetPlaybackSearchFilter(uKey: UUID, channelLists: List<PlayBackFilterInfo>, startTime: Int, endTime: Int, timeZone: Int, onComplete: (Int, Any?) -> Unit) {
    playbackCache.getPlaybackSearchFilter(devices, channelLists, startTime, endTime, timeZone, onComplete)
    jobs.remove(uKey)
}
