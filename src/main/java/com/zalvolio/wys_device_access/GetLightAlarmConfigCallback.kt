/*
 * Reports a light alarm reply as a map with errorCode, adding switchType and durationTime only on
 * the 200 success code with a non-null config, then hands it to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import callbacks.ResultCallback
import callbacks.ResultCallback2
import com.sdk.deviceaccess.devapi.result.LightAlarmConfig
import com.beldevo.superlive2.sartuptask.StartupUtils
import com.sdk.common.datadefine.device.cons.DeviceErrorCode

internal class GetLightAlarmConfigCallback(private val callback: (Result<Any?>) -> Any) :
    (Int, LightAlarmConfig?) -> Any {
    override fun invoke(errorCode: Int, config: LightAlarmConfig?): Any {
        val resultMap = mutableMapOf<String, Any?>()
        resultMap["errorCode"] = errorCode
        if (errorCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code){
            // A success with a null config yields errorCode alone, the same shape as a failure.
            if(config != null){
                resultMap["switchType"] = config.switchType
                resultMap["durationTime"] = config.durationTime
            }
        }
        StartupUtils.resumeWithMap(resultMap, callback)
        return Unit
    }

}
