/*
 * Turns the device's audio alarm configuration reply into a map for the caller. errorCode is
 * always stored first; the other keys are added only when the code equals the success code 200.
 * The finished map is logged and then resumed through StartupUtils.
 */
package com.zalvolio.wys_local_manager

import callbacks.ResultCallback
import callbacks.ResultCallback2
import com.sdk.deviceaccess.devapi.result.AudioAlarmConfig
import com.beldevo.superlive2.sartuptask.StartupUtils
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import logging2.AppLogger

internal class GetAudioAlarmListCallback(private val callback: ResultCallback) : ResultCallback2 {
    override fun invoke(code: Any?, config: Any?): Any {
        val errorCode = (code as Number).toInt()
        // A config of any other type becomes null here, not an exception.
        val audioAlarmConfig = config as? AudioAlarmConfig
        // Insertion order is kept, so errorCode comes first in the logged line.
        val result = linkedMapOf<String, Any?>()
        // 先put errorCode进去
        result.put("errorCode", errorCode)
        // errorCode 为200才处理具体数据
        if (errorCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            val audioAlarmTypes = mutableListOf<Map<String, Any?>>()
            if (audioAlarmConfig != null) {
                audioAlarmConfig.audioAlarmTypeList.forEach { alarmType ->
                    // 封装成一个Map结构
                    audioAlarmTypes.add(
                        mutableMapOf<String, Any?>().apply {
                            put("language", alarmType.language ?: "")
                            put("value", alarmType.value ?: "")
                            put("audioId", alarmType.typeId)
                        }
                    )
                }
            }
            // On 200 with a null config, these keys still appear with defaults: an empty list,
            // false, 0 and "".
            result.put("audioAlarmType", audioAlarmTypes)
            // Only the exact text "true" gives true; a null or differently cased value gives
            // false.
            result.put("switchType", audioAlarmConfig?.switchTxt == "true")
            result.put("audioType", audioAlarmConfig?.audioType ?: 0)
            result.put("languageType", audioAlarmConfig?.languageType ?: "")
        }
        AppLogger.logInfo("WysLocalManagerPlugin", "getDeviceAudioAlarmList: ${result.entries.joinToString(", ")}")
        StartupUtils.resumeWithMap(result, callback)
        return Unit
    }
}
