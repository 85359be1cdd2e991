/*
 * Converts the plate groups from a plate group query into maps of itemId, name and plateNum. It
 * passes an ordered map with errorCode, and data when any groups exist, to
 * StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.bean.PlateGroupInfo
import com.beldevo.superlive2.sartuptask.StartupUtils
import callbacks.ResultCallback
import callbacks.ResultCallback2

internal class QueryPlateGroupCallback(val callback: (Result<Any?>) -> Any) : ResultCallback2 {
    override fun invoke(errorCode: Any?, plateGroupInfos: Any?): Any {
        val errorCodeInt = (errorCode as Number).toInt()
        val plateGroupList = mutableListOf<Map<String, Any?>>()
        // map is used only to append each group to plateGroupList, and a null list leaves that
        // list empty.
        @Suppress("UNCHECKED_CAST")
        (plateGroupInfos as List<PlateGroupInfo>?)?.map {
            val plateGroupInfo = linkedMapOf<String, Any?>()
            plateGroupInfo["itemId"] = it.itemId
            plateGroupInfo["name"] = it.name
            plateGroupInfo["plateNum"] = it.plateNum
            plateGroupList.add(plateGroupInfo)
        }
        val resultMap = linkedMapOf<String, Any?>(
            "errorCode" to errorCodeInt,
        )
        // A null list and an empty list both omit the data key, so no empty list is ever sent.
        if (plateGroupList.isNotEmpty()) {
            resultMap["data"] = plateGroupList
        }
        StartupUtils.resumeWithMap(
            resultMap,
            callback
        )
        return Unit
    }
}
