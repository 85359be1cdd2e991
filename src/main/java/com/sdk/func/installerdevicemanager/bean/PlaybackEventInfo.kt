/*
 * Bundles one channel's record event logs with its record type, start and end times, and time
 * zone.
 */
package com.sdk.func.installerdevicemanager.bean

import com.sdk.deviceaccess.bean.RecordEventLog

data class PlaybackEventInfo(
    var deviceId: String,
    var channelIndex:Int,
    var recordType: Int,
    var startTime:Int,
    var endTime:Int,
    var timeZone: Int,
    var eventInfoList:List<RecordEventLog>
)
