/*
 * Forwards a human body search reply as a map of errorCode and data. Each SearchTargetIndexResult
 * is converted by toMap, and data is null when no list arrived. The map goes through
 * StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.devapi.result.SearchTargetIndexResult
import com.sdk.deviceaccessoperator.query.bean.toMap
import com.beldevo.superlive2.sartuptask.StartupUtils
import callbacks.ResultCallback
import callbacks.ResultCallback2

/**
 * 查询人体搜索结果
 */
internal class RequestHumanBodyCallback(val callback: (Result<Any?>) -> Any) : ResultCallback2 {
    override fun invoke(errorCode: Any?, resultList: Any?): Any {
        // An empty list yields an empty data list, not a missing key.
        @Suppress("UNCHECKED_CAST")
        val list = resultList as List<SearchTargetIndexResult>?
        StartupUtils.resumeWithMap(
            hashMapOf<String, Any?>(
                "errorCode" to (errorCode as Number).toInt(),
                "data" to list?.map { it.toMap() },
            ),
            callback
        )
        return Unit
    }
}
