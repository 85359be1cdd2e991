/*
 * Turns a PushData into a HashMap by a Gson round trip: it is serialized to JSON and parsed back
 * into a map. It then overwrites two entries: pushChannelIndex with a value that is never
 * negative, and pushEventTime with a small map of seconds and format ordinal. A null PushData gets
 * 0 for both derived values.
 */
package com.zalvolio.wys_push_manager

import com.sdk.common.utils.GsonUtils
import com.sdk.common.datadefine.mediautils.bean.GUID
import com.zalvolio.module.pushsdk.manager.bean.PushData

object PushDataConverter {
    /**
     * 将PushData对象转换为Map，包含pushChannelIndex字段
     * @param pushData 推送数据对象
     * @return 包含pushChannelIndex的Map
     */

    fun toPushDataMap(pushData: PushData?): HashMap<String, Any?> {

        // 计算pushChannelIndex：如果pushChannelIndex < 0，从pushChannelId计算
        val pushChannelIndexValue = pushData?.let { data ->
            if (data.pushChannelIndex >= 0) {
                data.pushChannelIndex
            } else {
                // 如果pushChannelIndex < 0，从pushChannelId计算
                val pushChannelId = data.pushChannelId
                // A negative index is derived from the push GUID of pushChannelId. For example, -1
                // with a null GUID gives 0, while an index of 3 stays 3.
                val pushGuid = GUID.GetPushGUID(pushChannelId)
                pushGuid?.Data1?.toInt() ?: 0
            }
        } ?: 0

        // 将PushData对象转换为Map
        val pushDataMap = GsonUtils.parseWithMapper(GsonUtils.gson.toJson(pushData)) as HashMap<String, Any?>

        // 添加计算后的pushChannelIndex到Map中
        pushDataMap["pushChannelIndex"] = pushChannelIndexValue


        // 添加 pushEventTime 字段（根据 PushEventTime 类）
        val pushEventTimeMap = HashMap<String, Any?>()
        // pushEventTime is replaced with a map of time in seconds and the format enum's ordinal.
        // Each defaults to 0 when missing.
        pushEventTimeMap["time"] = pushData?.pushEventTime?.timeSecond ?: 0L
        pushEventTimeMap["timeFormat"] = pushData?.pushEventTime?.format?.ordinal ?: 0

        pushDataMap["pushEventTime"] = pushEventTimeMap

        return pushDataMap

    }
}
