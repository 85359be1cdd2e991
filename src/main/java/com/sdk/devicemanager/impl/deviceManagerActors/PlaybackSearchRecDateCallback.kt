/*
 * Adapts a device callback of result, bytes and size into a record-date result for onComplete. On
 * success, the dates are deserialized and cached in the actor's playbackDates, together with the
 * device, record type, time zone and channels they were queried with. A failed response is never
 * cached.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.mediautils.bean.RecordDateInfo
import com.sdk.devicemanager.bean.PlaybackDate

internal class PlaybackSearchRecDateCallback(
    private val playbackSearchCache: DevicePlaybackInfoManagerActor,
    private val deviceId: String,
    private val recordType: Int,
    private val timeZone: Int,
    private val chIndexList: List<Int>,
    private val onComplete: (Int, List<RecordDateInfo>) -> Unit,
) : (Int, ByteArray?, Int) -> Unit {

    override fun invoke(result: Int, deviceData: ByteArray?, deviceDataSize: Int) {
        // A null buffer, a non-success result or a non-positive size reports fail 201 with an
        // empty list and leaves the cache unchanged.
        if (deviceData == null || result != DeviceErrorCode.ERRCODE_SUCCESS_200.code || deviceDataSize <= 0) {
            onComplete.invoke(
                DeviceErrorCode.ERRCODE_FAIL_201.code,
                listOf<RecordDateInfo>()
            )
            return
        }
        val dates = RecordDateInfo.deserializeList(deviceData, deviceDataSize)
        // toMutableList makes new lists, so later changes to the caller's chIndexList do not alter
        // the cached entry.
        playbackSearchCache.playbackDates.add(
            PlaybackDate(
                deviceId = deviceId,
                recordType = recordType,
                timeZone = timeZone,
                chIndexList = chIndexList.toMutableList(),
                dateList = dates.toMutableList(),
            )
        )
        // The device's own result is passed on, and on this path it is always the success code.
        onComplete.invoke(
            result,
            dates
        )
    }


}
