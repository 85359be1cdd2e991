/*
 * Returns the merged playback list as Longs under dataList, next to errorCode, through
 * StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_manager

import com.beldevo.superlive2.sartuptask.StartupUtils

class GetMergedPlaybackRecEventCallback(private val callback: (Result<Any?>) -> Unit) : (Int, List<Number>) -> Unit {

    override fun invoke(errorCode: Int, eventTypeList: List<Number>): Unit {
        val result = linkedMapOf<String, Any?>()
        result["errorCode"] = errorCode
        // Number.toLong truncates fractions, so 1.9 becomes 1; an empty input gives an empty
        // dataList.
        val timeList = eventTypeList.map { it.toLong() }
        result["dataList"] = timeList
        StartupUtils.resumeWithMap(result, callback)
    }
}
