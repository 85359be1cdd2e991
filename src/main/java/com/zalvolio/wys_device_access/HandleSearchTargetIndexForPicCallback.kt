/*
 * Packs a target-index search reply into a map of errorCode and data, converting each result with
 * the toMap extension, and hands it with the caller's callback to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import callbacks.ResultCallback
import callbacks.ResultCallback2
import com.sdk.deviceaccess.devapi.result.SearchTargetIndexResult
import com.sdk.deviceaccessoperator.query.bean.toMap
import com.beldevo.superlive2.sartuptask.StartupUtils

internal class HandleSearchTargetIndexForPicCallback(
    private val callback: (Result<Any?>) -> Any
) : (Int, List<SearchTargetIndexResult>?) -> Any {

    override fun invoke(errorCode: Int, results: List<SearchTargetIndexResult>?): Any {
        val resultMap = HashMap<String, Any?>()
        resultMap["errorCode"] = errorCode
        // A null results list stores null under data rather than an empty list.
        resultMap["data"] = results?.map {
            it.toMap()
        }
        StartupUtils.resumeWithMap(resultMap, callback)
        return Unit
    }

}
