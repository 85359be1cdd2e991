/*
 * Turns the string reply of a PTZ preset task into PtzPresetInfos. It parses the reply as PTZInfos
 * JSON and copies the index and name of each preset entry into a ContentItem.
 */
package com.sdk.deviceaccess.impl

import com.sdk.common.utils.GsonUtils
import com.sdk.deviceaccess.bean.PTZInfos
import com.sdk.deviceaccess.bean.PtzPresetInfos
import com.sdk.deviceaccess.devapi.result.ContentItem
import logging2.AppLogger

//自定义task回调，把ptz预置位task回调转化为对应的ptz结构对象
internal class PresetTaskCallback(val onComplete: (Int, PtzPresetInfos?) -> Unit) : (Int, String) -> Unit {

    override fun invoke(errorCode: Int, data: String) {
        AppLogger.logInfo("DevicePtzImpl ", "getPTZPresetList errorCode:$errorCode, data:$data")
        val list = arrayListOf<ContentItem>()

        // Empty data or a null parse result gives an empty list. The caller still receives a
        // non-null result with the task's error code, even when that code is a failure.
        if (data.isNotEmpty()) {
            val ptzPreset = GsonUtils.fromJson(data, PTZInfos::class.java)

            ptzPreset?.preset?.map {
                val item = ContentItem()
                item.index = it.index
                item.name = it.name
                list.add(item)
            }
        }

        val result = PtzPresetInfos(list)
        onComplete.invoke(errorCode, result)
    }
}
