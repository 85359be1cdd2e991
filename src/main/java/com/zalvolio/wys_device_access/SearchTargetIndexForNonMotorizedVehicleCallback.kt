/*
 * Gathers the error code and the results, each turned into a map by toMap, into one result map
 * passed with the callback to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.devapi.result.SearchTargetIndexResult
import com.sdk.deviceaccessoperator.query.bean.toMap
import com.beldevo.superlive2.sartuptask.StartupUtils

internal class SearchTargetIndexForNonMotorizedVehicleCallback(private val callback: (Result<Any?>) -> Unit) :
    Function2<Int, List<SearchTargetIndexResult>?, Unit> {
    override fun invoke(errorCode: Int, data: List<SearchTargetIndexResult>?) {
        val resultMap = HashMap<String, Any?>()
        resultMap["errorCode"] = errorCode
        // Null when the device passes no list.
        resultMap["data"] = data?.map { it.toMap() }
        StartupUtils.resumeWithMap(resultMap, callback)
    }
}
