/*
 * Groups a device's record dates with record type, time zone and an optional channel index list.
 */
package com.sdk.func.installerdevicemanager.bean

import com.sdk.common.datadefine.mediautils.bean.RecordDateInfo

data class PlaybackDate(
    var deviceId: String,
    var recordType:Int,
    var timeZone:Int,
    var chIndexList:List<Int>?,
    var dateList:List<RecordDateInfo>
)
