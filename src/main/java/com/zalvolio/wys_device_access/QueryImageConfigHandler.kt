/*
 * Turns an ImageConfig into a map holding its config file type and the range, default and current
 * value of brightness, contrast, hue and saturation. It then hands that map, the error code and
 * the stored callback to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.cmd.pridemex.img.bean.ImageConfig
import com.beldevo.superlive2.sartuptask.StartupUtils
import callbacks.ResultCallback
import callbacks.ResultCallback2

class QueryImageConfigHandler(private val callback: (Result<Any?>) -> Any) : (Int, ImageConfig?) -> Any {
    override fun invoke(errorCode: Int, imageConfig: ImageConfig?): Any {
        val resultMap = hashMapOf<Any, Any>("errorCode" to errorCode)
        // A null config sends only "errorCode".
        if (imageConfig != null) {
            val imageConfigMap = hashMapOf<Any, Any>()
            // A missing cfgFile falls back to an empty string.
            imageConfigMap["cfgFile"] = imageConfig.cfgFile?.type ?: ""

            // Each of the four settings is built the same way, as an ordered map of min, max,
            // default and value.
            val brightMap = linkedMapOf<Any, Any>()
            // Bounds arrive as text. A null or non-numeric one falls back to 0, 100 or 50, so a
            // min of "12a" yields 0.
            brightMap["min"] = imageConfig.bright.min()?.toIntOrNull() ?: 0
            brightMap["max"] = imageConfig.bright.max()?.toIntOrNull() ?: 100
            brightMap["default"] = imageConfig.bright.`default`()?.toIntOrNull() ?: 50
            // A null current value reports 0.
            brightMap["value"] = imageConfig.bright.nodeValue as Int? ?: 0
            imageConfigMap["bright"] = brightMap

            val contrastMap = linkedMapOf<Any, Any>()
            contrastMap["min"] = imageConfig.contrast.min()?.toIntOrNull() ?: 0
            contrastMap["max"] = imageConfig.contrast.max()?.toIntOrNull() ?: 100
            contrastMap["default"] = imageConfig.contrast.`default`()?.toIntOrNull() ?: 50
            contrastMap["value"] = imageConfig.contrast.nodeValue as Int? ?: 0
            imageConfigMap["contrast"] = contrastMap

            val hueMap = linkedMapOf<Any, Any>()
            hueMap["min"] = imageConfig.hue.min()?.toIntOrNull() ?: 0
            hueMap["max"] = imageConfig.hue.max()?.toIntOrNull() ?: 100
            hueMap["default"] = imageConfig.hue.`default`()?.toIntOrNull() ?: 50
            hueMap["value"] = imageConfig.hue.nodeValue as Int? ?: 0
            imageConfigMap["hue"] = hueMap

            val saturationMap = linkedMapOf<Any, Any>()
            saturationMap["min"] = imageConfig.saturation.min()?.toIntOrNull() ?: 0
            saturationMap["max"] = imageConfig.saturation.max()?.toIntOrNull() ?: 100
            saturationMap["default"] = imageConfig.saturation.`default`()?.toIntOrNull() ?: 50
            saturationMap["value"] = imageConfig.saturation.nodeValue as Int? ?: 0
            imageConfigMap["saturation"] = saturationMap

            resultMap["data"] = imageConfigMap
        }
        StartupUtils.resumeWithMap(resultMap, callback)
        return Unit
    }
}
