/*
 * Holds a device's record dates for one record type, time zone and optional channel list.
 */
package com.sdk.devicemanager.bean

import com.sdk.common.datadefine.mediautils.bean.RecordDateInfo

data class PlaybackDate(var deviceId:String, var recordType:Int, var timeZone:Int, var chIndexList:MutableList<Int>?, var dateList:MutableList<RecordDateInfo>)
