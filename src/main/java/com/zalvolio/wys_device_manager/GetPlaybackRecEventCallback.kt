/*
 * Converts recorded events into maps of type, channel and time range, then passes the result with
 * the callback to StartupUtils.resumeWithMap. The timeFormat given at construction is resolved
 * once per reply and applied to both ends of every event's range.
 */
package com.zalvolio.wys_device_manager

import time.DeviceTimeMaps
import com.sdk.common.datadefine.device.time.DeviceTimeFormat
import com.sdk.deviceaccess.bean.RecordEventLog
import com.beldevo.superlive2.sartuptask.StartupUtils
import app.outlined.AppHelpers
import time.DeviceTime
import time.DeviceTimeRange

class GetPlaybackRecEventCallback(
    private val timeFormat: Long,
    private val callback: (Result<Any?>) -> Unit
) : (Int, List<RecordEventLog>) -> Unit {

    override fun invoke(errorCode: Int, eventInfoList: List<RecordEventLog>): Unit {
        val result = linkedMapOf<String, Any?>()
        // The Long format is narrowed to Int before AppHelpers.toDeviceTimeFormat resolves it.
        val format: DeviceTimeFormat = AppHelpers.toDeviceTimeFormat(timeFormat.toInt())
        result["errorCode"] = errorCode
        // With no events, dataList is left out and only errorCode is sent.
        if (eventInfoList.isNotEmpty()) {
            result["dataList"] = eventInfoList.map {
                // The channel index is published under the key "chlIndex", so readers must use
                // that spelling.
                linkedMapOf(
                    "type" to it.type,
                    "chlIndex" to it.chIndex,
                    "timeRange" to DeviceTimeMaps.rangeToMap(
                        DeviceTimeRange(
                            DeviceTime(it.dwStartTime.toLong(), format),
                            DeviceTime(it.dwEndTime.toLong(), format)
                        )
                    )
                )
            }
        }
        StartupUtils.resumeWithMap(result, callback)
    }
}
