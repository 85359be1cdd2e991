/*
 * Puts the text search status code and each result's toMap form into an errorCode/data map and
 * passes it with the callback to StartupUtils.resumeWithMap. A null list gives a null data entry.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.devapi.result.SearchTargetIndexResult
import com.sdk.deviceaccessoperator.query.bean.toMap
import com.beldevo.superlive2.sartuptask.StartupUtils

import java.util.HashMap

class SearchByTextCallback(
    private val callback: (Result<Map<String, Any?>>) -> Unit
) :
    (Int, List<SearchTargetIndexResult>?) -> Unit {
    override fun invoke(code:Int, data: List<SearchTargetIndexResult>?) {
        val resultMap = HashMap<String, Any?>()
        resultMap.put("errorCode", code)
        resultMap.put("data", data?.map { it.toMap() })
        StartupUtils.resumeWithMap(resultMap, callback)
    }
}
