/*
 * Decodes the raw reply of a recording-event search using the search's time zone and passes the
 * events to the wrapped callback. They are cached with all search parameters only when the end
 * time's calendar day, in the system zone, is not today; failed or empty replies report the fail
 * code with no data.
 */
package com.sdk.func.installerdevicemanager.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.RecordEventLog
import com.sdk.func.installerdevicemanager.bean.PlaybackEventInfo
import java.time.Instant
import java.time.ZoneId

internal class PlaybackEventLogCallback(
    private val timeZone: Int,
    private val manager: DeviceManager,
    private val endTime: Int,
    private val deviceId: String,
    private val chIndex: Int,
    private val recordType: Int,
    private val startTime: Int,
    private val onComplete: (Int, List<Any?>) -> Unit
) : (Int, ByteArray?, Int) -> Unit {

    override fun invoke(errCode: Int, data: ByteArray?, count: Int) {
        if (data == null || errCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code || count <= 0) {
            onComplete.invoke(DeviceErrorCode.ERRCODE_FAIL_201.code, emptyList())
        } else {
            val recordLogList = RecordEventLog.deserializeList(data, count, timeZone)
            val nowDate = Instant.now().atZone(ZoneId.systemDefault()).toLocalDate()
            // endTime is taken as epoch seconds; the 1000L makes the product a Long, so 3,000,000
            // s gives 3,000,000,000 ms instead of overflowing Int.
            val endDate = Instant.ofEpochMilli((endTime * 1000L)).atZone(ZoneId.systemDefault()).toLocalDate()
            // A search ending today may still grow, so it is not cached
            if (nowDate != endDate) {
                manager.playbackEventCache.add(
                    PlaybackEventInfo(
                        deviceId, chIndex, recordType, startTime, endTime, timeZone,
                        recordLogList
                    )
                )
            }
            onComplete.invoke(errCode, recordLogList)
        }
    }
}
