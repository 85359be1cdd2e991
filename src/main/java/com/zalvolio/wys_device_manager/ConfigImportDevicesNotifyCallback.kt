/*
 * Packs the errorCode and the failedNum count from an import notification into a map and passes it
 * with the callback to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_manager

import com.beldevo.superlive2.sartuptask.StartupUtils

class ConfigImportDevicesNotifyCallback(private val callback: (Result<Any?>) -> Unit) : (Int, Int) -> Unit {

    override fun invoke(errorCode: Int, failedNum: Int): Unit {
        val result = hashMapOf<String, Any?>()
        result["errorCode"] = errorCode
        result["failedNum"] = failedNum
        StartupUtils.resumeWithMap(result, callback)
    }
}
