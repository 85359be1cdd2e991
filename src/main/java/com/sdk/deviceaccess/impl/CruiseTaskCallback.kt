/*
 * Converts the string reply of a PTZ cruise task into PtzCruiseInfos. The data is parsed as
 * PTZInfos JSON, and the index and name of each cruise entry are copied into a ContentItem.
 */
package com.sdk.deviceaccess.impl

import com.sdk.common.utils.GsonUtils
import com.sdk.deviceaccess.bean.PTZInfos
import com.sdk.deviceaccess.bean.PtzCruiseInfos
import com.sdk.deviceaccess.devapi.result.ContentItem
import logging2.AppLogger

//自定义task回调，把ptz巡航task回调转化为对应的ptz结构对象
internal class CruiseTaskCallback(val onComplete: (Int, PtzCruiseInfos?) -> Unit) : (Int, String) -> Unit {

    override fun invoke(errorCode: Int, data: String) {
        AppLogger.logInfo("DevicePtzImpl ", "getPTZCruiseList errorCode:$errorCode, data:$data")
        val list = arrayListOf<ContentItem>()

        // Empty data, a null parse result or a missing cruise list leaves the list empty. The
        // caller still gets a non-null PtzCruiseInfos together with the task's error code.
        if (data.isNotEmpty()) {
            val ptzCruise = GsonUtils.fromJson(data, PTZInfos::class.java)

            ptzCruise?.cruise?.map {
                val item = ContentItem()
                item.index = it.index
                item.name = it.name
                list.add(item)
            }
        }

        val result = PtzCruiseInfos(list)
        onComplete.invoke(errorCode, result)
    }
}
