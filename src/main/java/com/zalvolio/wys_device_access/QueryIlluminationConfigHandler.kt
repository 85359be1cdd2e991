/*
 * Builds a summary of a channel's white-light and infrared settings from an ImageConfig and tags
 * it with the channel index given at construction. It then hands that summary, the error code and
 * the stored callback to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.cmd.pridemex.img.bean.ImageConfig
import com.beldevo.superlive2.sartuptask.StartupUtils
import callbacks.ResultCallback
import callbacks.ResultCallback2

class QueryIlluminationConfigHandler(private val channelIndex: Long, private val callback: (Result<Any?>) -> Any) : (Int, ImageConfig?) -> Any {
    override fun invoke(errorCode: Int, imageConfig: ImageConfig?): Any {
        val resultMap = hashMapOf<Any, Any>("errorCode" to errorCode)
        // "data" is added only when the config exists and at least one of its five illumination
        // parts is present. Otherwise only "errorCode" is sent.
        if (imageConfig != null && (imageConfig.whiteLightImgConfig != null || imageConfig.smartIRImgConfig != null
                || imageConfig.illuminationMode != null || imageConfig.infraredMode != null || imageConfig.ballSmartIRImgConfig != null)) {
            val dataMap = hashMapOf<Any, Any?>()
            dataMap["isSupportWl"] = imageConfig.whiteLightImgConfig != null
            // Any one of the three infrared-related parts counts as infrared support.
            dataMap["isSupportIr"] = imageConfig.smartIRImgConfig != null || imageConfig.infraredMode != null || imageConfig.ballSmartIRImgConfig != null
            dataMap["isSupportIll"] = imageConfig.illuminationMode != null
            // Enum values are sent as ordinals. A missing mode reports 0, the same value as the
            // first constant.
            dataMap["modelType"] = imageConfig.illuminationMode?.ordinal ?: 0

            // Keys whose source is missing still appear with null values, except strength, which
            // falls back to 0.
            val wlModelMap = mapOf(
                "mode" to imageConfig.whiteLightImgConfig?.mode?.ordinal,
                "strength" to (imageConfig.whiteLightImgConfig?.whitelightStrength ?: 0),
                "startTime" to imageConfig.whiteLightImgConfig?.whitelightOnTime,
                "endTime" to imageConfig.whiteLightImgConfig?.whitelightOffTime
            )
            dataMap["wlModel"] = wlModelMap

            // normalMode and smartLevelMode fall back to 0. smartSwitch and ballSmartLevelMode
            // stay null when their part is absent.
            val irModelMap = mapOf(
                "normalMode" to (imageConfig.infraredMode?.ordinal ?: 0),
                "smartLevelMode" to (imageConfig.smartIRImgConfig?.level ?: 0),
                "smartSwitch" to imageConfig.smartIRImgConfig?.switch,
                "isBallIpc" to (imageConfig.ballSmartIRImgConfig != null),
                "ballSmartLevelMode" to imageConfig.ballSmartIRImgConfig?.mode?.ordinal
            )
            dataMap["irModel"] = irModelMap

            dataMap["channelIndex"] = channelIndex

            resultMap["data"] = dataMap
        }
        StartupUtils.resumeWithMap(resultMap, callback)
        return Unit
    }
}
