/*
 * Holds recorded event logs for one device channel and record type within a start and end time.
 */
package com.sdk.devicemanager.bean

import com.sdk.deviceaccess.bean.RecordEventLog

data class PlaybackEventInfo(var deviceId:String, var channelIndex:Int, var recordType:Int, var startTime:Int, var endTime:Int, var timeZone:Int, var eventInfoList:MutableList<RecordEventLog>)
