/*
 * Puts the record event search status code and each event log's toMap form into an errorCode/data
 * map for StartupUtils.resumeWithMap. The list parameter is non-null, so data is always a list,
 * possibly an empty one.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.bean.RecordEventLog
import com.sdk.deviceaccessoperator.query.bean.toMap
import com.beldevo.superlive2.sartuptask.StartupUtils

import java.util.HashMap

class SearchRecEventsCallback(
    private val callback: (Result<Map<String, Any?>>) -> Unit
) : (Int, List<RecordEventLog>) -> Unit {
    override fun invoke(code: Int, data: List<RecordEventLog>) {
        val resultMap = HashMap<String, Any?>()
        resultMap.put("errorCode", code)
        resultMap.put("data", data.map { it.toMap() })
        StartupUtils.resumeWithMap(resultMap, callback)
    }
}
