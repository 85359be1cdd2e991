/*
 * Flattens an audio alarm configuration reply into nested maps and lists of strings and numbers,
 * then passes the result map with the caller's callback to StartupUtils.resumeWithMap. errorCode
 * is always present; every other key is filled only when the code equals the 200 success code.
 */
package com.zalvolio.wys_device_access

import callbacks.ResultCallback
import callbacks.ResultCallback2
import com.sdk.deviceaccess.devapi.result.AudioAlarmConfig
import com.beldevo.superlive2.sartuptask.StartupUtils
import com.sdk.common.datadefine.device.cons.DeviceErrorCode

internal class GetAudioAlarmConfigCallback(private val callback: (Result<Any?>) -> Any) :
    (Int, AudioAlarmConfig?) -> Any {
    override fun invoke(errorCode: Int, config: AudioAlarmConfig?): Any {
        val resultMap = mutableMapOf<String, Any?>()
        resultMap["errorCode"] = errorCode
        // On any other code the map carries errorCode alone.
        if (errorCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            val audioAlarmTypeListMap = mutableListOf<Any>()
            val languageListMap = mutableListOf<Any>()
            // A null config on success still yields both list keys holding empty lists, plus the
            // default values set below.
            config?.let {
                for (type in it.audioAlarmTypeList) {
                    audioAlarmTypeListMap.add(
                        mutableMapOf<String, Any?>().apply {
                            this["language"] = type.language.toString()
                            this["value"] = type.value.toString()
                            this["audioId"] = type.typeId
                        })
                }
                for (type in it.languageList) {
                    languageListMap.add(
                        mutableMapOf<String, Any>().apply {
                            this["type"] = type.type.toString()
                            this["value"] = type.value.toString()
                        }
                    )
                }
            }
            resultMap["audioAlarmType"] = audioAlarmTypeListMap
            resultMap["languageList"] = languageListMap
            // Only the exact string "true" counts as on; null or any other text gives false.
            resultMap["switchType"] = config?.switchTxt == "true"
            // A missing config falls back to 0 for audioType and an empty string for languageType.
            resultMap["audioType"] = config?.audioType ?: 0
            resultMap["languageType"] = config?.languageType ?: ""
        }
        StartupUtils.resumeWithMap(resultMap, callback)
        return Unit
    }

}
