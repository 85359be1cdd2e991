/*
 * Builds a map from an SD card query reply: errorCode always, and data as each SdCardInfo's toJson
 * result when the list is non-empty. The map then goes to StartupUtils.resumeWithMap with the
 * stored callback.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.bean.SdCardInfo
import com.beldevo.superlive2.sartuptask.StartupUtils
import callbacks.ResultCallback
import callbacks.ResultCallback2

/**
 * 查询SD卡结果回调
 */
internal class QuerySDCardInfoCallback(val callback: (Result<Any?>) -> Any) : ResultCallback2 {
    override fun invoke(errorCode: Any?, sdCardInfos: Any?): Any {
        val errorCodeInt = (errorCode as Number).toInt()
        @Suppress("UNCHECKED_CAST")
        val list = sdCardInfos as List<SdCardInfo>?
        val resultMap = hashMapOf<String, Any?>(
            "errorCode" to errorCodeInt,
        )
        // Null and empty lists both leave data out.
        if (!list.isNullOrEmpty()) {
            resultMap["data"] = list.map { it.toJson() }
        }
        StartupUtils.resumeWithMap(
            resultMap,
            callback
        )
        return Unit
    }
}
