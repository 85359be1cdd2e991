/*
 * Turns an error code and an optional SD card list from a device query into a map, then hands it
 * with the stored callback to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.bean.SdCardInfo
import com.beldevo.superlive2.sartuptask.StartupUtils
import callbacks.ResultCallback
import callbacks.ResultCallback2

class QueryDiskStatusHandler(private val callback: (Result<Any?>) -> Any) : (Int, List<SdCardInfo>?) -> Any {
    override fun invoke(errorCode: Int, diskStatus: List<SdCardInfo>?): Any {
        val resultMap = hashMapOf<Any, Any>("errorCode" to errorCode)
        // A null or empty list leaves out the "data" key.
        if (!diskStatus.isNullOrEmpty()) {
            val diskStatusList = diskStatus.map { it.toJson() }
            resultMap["data"] = diskStatusList
        }
        StartupUtils.resumeWithMap(resultMap, callback)
        return Unit
    }
}
