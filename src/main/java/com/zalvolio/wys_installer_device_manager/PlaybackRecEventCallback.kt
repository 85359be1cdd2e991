/*
 * Decodes a recording-event reply into maps holding the type, the channel index and the time
 * range. These are reported with the code through resumeWithMap. The timeFormat given to the
 * constructor is used in two places: it drives RecordEventLog deserialization, and it becomes the
 * DeviceTimeFormat of every start and end time.
 */
package com.zalvolio.wys_installer_device_manager

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.device.time.DeviceTimeFormat
import com.sdk.deviceaccess.bean.RecordEventLog
import com.beldevo.superlive2.sartuptask.StartupUtils
import app.outlined.AppHelpers
import time.DeviceTime
import time.DeviceTimeRange

// 解析设备返回的录像事件数据
internal class PlaybackRecEventCallback(
    private val timeFormat: Long,
    private val callback: (Result<Map<String, Any?>>) -> Unit
) : (Int, ByteArray?, Int) -> Unit {
    override fun invoke(code: Int, data: ByteArray?, dataSize: Int) = StartupUtils.resumeWithMap(mutableMapOf<String, Any?>().also {
        it["errorCode"] = code
        // If data is null, the code is not success, or the size is not positive, only errorCode is
        // reported.
        if (data == null || code != DeviceErrorCode.ERRCODE_SUCCESS_200.code || dataSize <= 0) return@also
        // timeFormat is narrowed from Long to Int both here and for deserialization, so both uses
        // see the same value.
        val format: DeviceTimeFormat = AppHelpers.toDeviceTimeFormat(timeFormat.toInt())
        val recEventLog = RecordEventLog.deserializeList(data, dataSize, timeFormat.toInt())
        it["dataList"] = recEventLog.map { log ->
            mutableMapOf<String, Any?>().also { item ->
                item["type"] = log.type
                item["chlIndex"] = log.chIndex
                // dwStartTime and dwEndTime are widened to Long and wrapped as DeviceTime in the
                // same format. DeviceTimeMaps then turns the range into a map.
                item["timeRange"] = time.DeviceTimeMaps.rangeToMap(
                    DeviceTimeRange(
                        DeviceTime(log.dwStartTime.toLong(), format),
                        DeviceTime(log.dwEndTime.toLong(), format)
                    )
                )
            }
        }
    }, callback)
}
