/*
 * Turns the raw reply of a recording-date search into a list, caches it with the search parameters
 * and hands it to the wrapped callback; failed or empty replies are passed on without caching.
 */
package com.sdk.func.installerdevicemanager.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.mediautils.bean.RecordDateInfo
import com.sdk.func.installerdevicemanager.bean.PlaybackDate

internal class PlaybackDateCallback(
    private val manager: DeviceManager,
    private val deviceId: String,
    private val recordType: Int,
    private val timeZone: Int,
    private val chIndexList: List<Int>,
    private val onComplete: (Int, List<Any?>) -> Unit
) : (Int, ByteArray?, Int) -> Unit {

    override fun invoke(errCode: Int, data: ByteArray?, count: Int) {
        if (data == null || errCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code || count <= 0) {
            // The device's own error code is replaced, so success with a count of 0 also reports
            // the fail code.
            onComplete.invoke(DeviceErrorCode.ERRCODE_FAIL_201.code, emptyList())
        } else {
            val recordList = RecordDateInfo.deserializeList(data, count)
            manager.playbackDateCache.add(PlaybackDate(deviceId, recordType, timeZone, chIndexList, recordList))
            onComplete.invoke(errCode, recordList)
        }
    }
}
