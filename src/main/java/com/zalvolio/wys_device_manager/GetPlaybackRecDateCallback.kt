/*
 * Turns the recorded-date list into a map of errorCode plus year, month and day maps, then passes
 * it with the callback to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_manager

import com.sdk.common.datadefine.mediautils.bean.RecordDateInfo
import com.beldevo.superlive2.sartuptask.StartupUtils

class GetPlaybackRecDateCallback(private val callback: (Result<Any?>) -> Unit) : (Int, List<RecordDateInfo>) -> Unit {

    override fun invoke(errorCode: Int, dateList: List<RecordDateInfo>): Unit {
        val result = linkedMapOf<String, Any?>()
        result["errorCode"] = errorCode
        // An empty list leaves dataList out of the map entirely rather than sending an empty list.
        if (dateList.isNotEmpty()) {
            result["dataList"] = dateList.map {
                linkedMapOf(
                    "year" to it.year,
                    "month" to it.month,
                    "day" to it.day
                )
            }
        }
        StartupUtils.resumeWithMap(result, callback)
    }
}
