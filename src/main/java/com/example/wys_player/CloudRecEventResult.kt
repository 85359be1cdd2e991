/*
 * Turns a cloud record event query reply into a map of errorCode, storageId and a list of events,
 * and hands it to the callback at once. Each event holds its eventId and a time range built from
 * dateStr and the section's start and end times.
 */
package com.example.wys_player

import time.DeviceTimeMaps
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.CloudEventBean
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.formatRecDevTime
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.getRecDevTime
import com.beldevo.superlive2.sartuptask.StartupUtils
import time.DeviceTimeRange

/** 查询云录像事件结果。 */
class CloudRecEventResult(
    private val storageId: String,
    private val dateStr: String,
    private val callback: (Result<Map<String, Any?>>) -> Unit
) : (Int, List<CloudEventBean>?) -> Unit {
    override fun invoke(errorCode: Int, eventList: List<CloudEventBean>?) {
        // Each event's storage id is tried in turn until one is non-empty; only if the result ends
        // null does the requested storageId stand in.
        var deviceId: String? = null
        val result = eventList?.map { item ->
            if (deviceId.isNullOrEmpty()) {
                deviceId = item.storageId
            }
            val event = HashMap<String, Any?>()
            event["eventId"] = item.eventId
            event["timeRange"] = DeviceTimeMaps.rangeToMap(
                DeviceTimeRange(
                    getRecDevTime(dateStr, formatRecDevTime(item.section.startRecDevTime)),
                    getRecDevTime(dateStr, formatRecDevTime(item.section.endRecDevTime))
                )
            )
            event
        } ?: emptyList()
        // A null event list is reported as an empty "list", not as a missing key.
        val response = HashMap<String, Any?>()
        response["errorCode"] = errorCode
        response["storageId"] = deviceId ?: storageId
        response["list"] = result
        StartupUtils.resumeWithMap(response, callback)
    }
}
