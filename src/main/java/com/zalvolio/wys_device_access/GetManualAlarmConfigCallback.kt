/*
 * Converts a list of manual alarm configurations into a list of per-item maps stored under
 * manualAlarmConfigList, with errorCode always present, and passes the map with the caller's
 * callback to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import callbacks.ResultCallback
import callbacks.ResultCallback2
import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import com.beldevo.superlive2.sartuptask.StartupUtils
import com.sdk.common.datadefine.device.cons.DeviceErrorCode

internal class GetManualAlarmConfigCallback(private val callback: (Result<Any?>) -> Any) :
    (Int, List<ManualAlarmConfig>?) -> Any {
    override fun invoke(errorCode: Int, configs: List<ManualAlarmConfig>?): Any {
        val resultMap = mutableMapOf<String, Any?>()
        resultMap["errorCode"] = errorCode
        // On a non-200 code manualAlarmConfigList is absent; on success with a null list it is
        // present but empty.
        if (errorCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code){
            val  manualAlarmConfigListMap = mutableListOf<Any>()
            configs?.let {
                for (code in it){
                    manualAlarmConfigListMap.add(
                        mutableMapOf<String, Any?>().apply {
                            this["name"] = code.name
                            this["onlineStatus"] = code.onlineStatus
                            // The bSwitch property is exposed under the key switchType; every
                            // other key mirrors its property name, and null property values are
                            // kept as null.
                            this["switchType"] = code.bSwitch
                            this["id"] = code.id
                            this["position"] = code.position
                            this["max"] = code.max
                            this["min"] = code.min
                            this["alarmName"] = code.alarmName
                        })
                }
            }
            resultMap["manualAlarmConfigList"] = manualAlarmConfigListMap
        }
        StartupUtils.resumeWithMap(resultMap, callback)
        return Unit
    }

}
