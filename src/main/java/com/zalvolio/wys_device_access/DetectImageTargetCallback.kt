/*
 * Turns a detection result into nested maps and hands them to the callback through
 * StartupUtils.resumeWithMap. The reply holds errorCode and targetList. Each target carries its
 * type, its scale sizes, an imageRect with leftTop and rightBottom corners, and its feature
 * points. A reply is sent on every invoke, even when no targets arrive.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.devapi.result.DetectTargetData
import com.beldevo.superlive2.sartuptask.StartupUtils

class DetectImageTargetCallback(private val callback: (Result<Map<String, Any?>>) -> Unit) : (Int, List<DetectTargetData>?) -> Unit {
    override fun invoke(
        errorCode: Int,
        targetList: List<DetectTargetData>?
    ) {
        val mationInfo = hashMapOf<String,Any?>()

        val targetArray = mutableListOf<Any?>()
        // A null list still replies, with an empty targetList and the given errorCode.
        if(targetList!=null) {
            for(target in targetList) {
                val info = hashMapOf<String,Any?>()
                info["targetType"] = target.targetType
                info["scaleWidth"] = target.scaleWidth
                info["scaleHeight"] = target.scaleHeight
                val rect11 = hashMapOf<String,Any?>()
                val leftTop2 = hashMapOf<String,Any?>()
                // A missing rect or corner gives coordinate 0, so a target without a rect reports
                // corners (0,0) and (0,0).
                leftTop2["x"] = target.rect?.leftTop?.x ?:0
                leftTop2["y"] = target.rect?.leftTop?.y ?:0
                val rightBottom2 = hashMapOf<String,Any?>()
                rightBottom2["x"] = target.rect?.rightBottom?.x ?: 0
                rightBottom2["y"] = target.rect?.rightBottom?.y ?: 0
                rect11["leftTop"] = leftTop2
                rect11["rightBottom"] = rightBottom2
                info["imageRect"] = rect11
                val fpInfo = mutableListOf<Any?>()
                // Unlike rect, featurePointInfos and each point are read without a null fallback.
                for(pinfo in target.featurePointInfos){
                    val point = hashMapOf<String,Any?>()
                    point["x"] = pinfo.point.x
                    point["y"] = pinfo.point.y
                    fpInfo.add(point)
                }
                info["featurePointInfos"] = fpInfo
                targetArray.add(info)
            }
        }
        mationInfo["errorCode"] = errorCode
        mationInfo["targetList"] = targetArray
        StartupUtils.resumeWithMap(mationInfo, callback)
    }

}
