/*
 * Converts the AttrType of a search option query into a list of key and value maps whose value is
 * always a list. That list is sent with errorCode through StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccessoperator.query.bean.AttrType
import com.beldevo.superlive2.sartuptask.StartupUtils
import callbacks.ResultCallback
import callbacks.ResultCallback2

/**
 * 查询检索选项的回调
 */
internal class QuerySearchOptionsCallback(val callback: (Result<Any?>) -> Any) : ResultCallback2 {
    override fun invoke(errorCode: Any?, attrType: Any?): Any {
        val errorCodeInt = (errorCode as Number).toInt()
        val attrTypeData = attrType as AttrType?
        val resultMap = hashMapOf<String, Any?>(
            "errorCode" to errorCodeInt,
        )
        // When no AttrType arrived, data is null but the key is still present.
        resultMap["data"] = attrTypeData?.toMap()?.map {
            hashMapOf<String, Any?>(
                "key" to it.key
            ).also { item ->
                if (it.value is List<*>) {
                    item["value"] = it.value
                } else {
                    // A non-list value is wrapped as a one-element list of its string form. For
                    // example, 5 becomes ["5"] and null becomes [""].
                    item["value"] = ArrayList<String>().apply {
                        add("${it.value?:""}")
                    }
                }
            }
        }
        StartupUtils.resumeWithMap(
            resultMap,
            callback
        )
        return Unit
    }
}
