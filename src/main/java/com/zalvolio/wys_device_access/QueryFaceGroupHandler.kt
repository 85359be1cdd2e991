/*
 * Turns an error code and an optional face group list into an ordered map, then hands it with the
 * stored callback to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.bean.FaceGroupInfo
import com.beldevo.superlive2.sartuptask.StartupUtils
import callbacks.ResultCallback
import callbacks.ResultCallback2

class QueryFaceGroupHandler(private val callback: (Result<Any?>) -> Any) : (Int, List<FaceGroupInfo>?) -> Any {
    override fun invoke(errorCode: Int, faceGroups: List<FaceGroupInfo>?): Any {
        // linkedMapOf keeps "errorCode" ahead of "data" in iteration order.
        val resultMap = linkedMapOf<Any, Any>("errorCode" to errorCode)
        if (!faceGroups.isNullOrEmpty()) {
            // Each group becomes its own ordered map of five fields. A null or empty list leaves
            // out "data".
            val groupList = faceGroups.map {
                linkedMapOf(
                    "itemId" to it.itemId,
                    "name" to it.name,
                    "property" to it.property,
                    "groupId" to it.groupId,
                    "enableAlarmSwitch" to it.enableAlarmSwitch
                )
            }
            resultMap["data"] = groupList

        }
        StartupUtils.resumeWithMap(resultMap, callback)
        return Unit
    }
}
