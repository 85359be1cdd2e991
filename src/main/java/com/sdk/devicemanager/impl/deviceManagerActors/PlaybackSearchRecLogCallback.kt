/*
 * Adapts a device callback of result, bytes and size into a list of record events for onComplete.
 * The events are deserialized using the query's time zone. A successful result is added to the
 * actor's playbackEventInfos, together with its device, channel, type and time window, but only
 * when DeviceUtils.isSameDay(endTime) is false. Failures report fail 201 and are never cached.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.RecordEventLog
import com.sdk.devicemanager.bean.PlaybackEventInfo
import com.sdk.devicemanager.utils.DeviceUtils

internal class PlaybackSearchRecLogCallback(
    private val timeZone: Int,
    private val endTime: Int,
    private val playbackSearchCache: DevicePlaybackInfoManagerActor,
    private val deviceId: String,
    private val chIndex: Int,
    private val recordType: Int,
    private val startTime: Int,
    private val onComplete: (Int, List<RecordEventLog>) -> Unit,
) : (Int, ByteArray?, Int) -> Unit {

    override fun invoke(result: Int, deviceData: ByteArray?, deviceDataSize: Int) {
        // Any of the three failure conditions leads to the same response: fail 201 with an empty
        // event list.
        if (deviceData == null || result != DeviceErrorCode.ERRCODE_SUCCESS_200.code || deviceDataSize <= 0) {
            onComplete.invoke(
                DeviceErrorCode.ERRCODE_FAIL_201.code,
                listOf<RecordEventLog>()
            )
            return
        }
        val events = RecordEventLog.deserializeList(deviceData, deviceDataSize, timeZone)
        // When isSameDay returns true for endTime, the events are still delivered to onComplete
        // but are not stored in the cache.
        if (!DeviceUtils.isSameDay(endTime)) {
            playbackSearchCache.playbackEventInfos.add(
                PlaybackEventInfo(
                    deviceId = deviceId,
                    channelIndex = chIndex,
                    recordType = recordType,
                    startTime = startTime,
                    endTime = endTime,
                    timeZone = timeZone,
                    eventInfoList = events.toMutableList(),
                )
            )
        }
        // The events reach onComplete whether or not they were cached. The result passed on here
        // is always the success code.
        onComplete.invoke(result, events)
    }


}
