/*
 * Puts the status code and the target data, converted through toMap, into an errorCode/data map.
 * It hands that map with the callback to StartupUtils.resumeWithMap, and a null data is kept as a
 * null data entry.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccessoperator.query.bean.RequestTargetData
import com.sdk.deviceaccessoperator.query.bean.toMap
import com.beldevo.superlive2.sartuptask.StartupUtils

import java.util.HashMap

class RequestTargetDataCallback(private val callback: (Result<Map<String, Any?>>) -> Unit) :
    (Int, RequestTargetData?) -> Unit {
    override fun invoke(code: Int, data: RequestTargetData?) {
        val resultMap = HashMap<String, Any?>()
        resultMap.put("errorCode", code)
        resultMap.put("data", data?.toMap())
        StartupUtils.resumeWithMap(resultMap, callback)
    }
}
