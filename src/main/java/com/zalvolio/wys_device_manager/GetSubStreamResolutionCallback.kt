package com.zalvolio.wys_device_manager

import com.beldevo.superlive2.sartuptask.StartupUtils

/**
 * Passes errorCode and the sub-stream resolution list unchanged to StartupUtils.resumeWithMap.
 */
class GetSubStreamResolutionCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val plugin: WysDeviceManagerPlugin
) : (Int, List<Any?>) -> Unit {

    override fun invoke(errorCode: Int, resolutionList: List<Any?>): Unit {
        val result = linkedMapOf<String, Any?>()
        result["errorCode"] = errorCode
        // An empty list leaves dataList out of the map, so readers must treat its absence as no
        // resolutions.
        if (resolutionList.isNotEmpty()) {
            result["dataList"] = resolutionList
        }
        StartupUtils.resumeWithMap(result, callback)
    }
}
