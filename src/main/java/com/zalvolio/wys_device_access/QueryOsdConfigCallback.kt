/*
 * Turns the reply to an OSD configuration query into a map: invoke casts the error code and the
 * OSDConfig, always records errorCode, and adds a data map only when a config arrived. The data
 * map holds the time overlay switch, its position, the date format and the date format choices,
 * then the channel name switch, text, position and maximum length. The finished map goes to
 * StartupUtils.resumeWithMap together with the stored callback.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.cmd.pridemex.osd.bean.IPCImgOsdConfig
import com.sdk.deviceaccess.cmd.pridemex.osd.bean.OSDConfig
import com.sdk.deviceaccess.cmd.pridemex.time.bean.DateFormat
import com.sdk.deviceaccess.cmd.pridemex.time.bean.TimeFormat
import com.sdk.deviceaccess.cmd.pridemex.time.bean.TimeFormatModeType
import com.beldevo.superlive2.sartuptask.StartupUtils
import callbacks.ResultCallback
import callbacks.ResultCallback2

/**
 * 查询设备 OSD 配置结果回调
 * 将 OSDConfig 中的 time / channelName 信息转成 Map
 */
internal class QueryOsdConfigCallback(private val callback: (Result<Any?>) -> Any) : ResultCallback2 {
    override fun invoke(p1: Any?, p2: Any?): Any {
        // p1 must be a Number, so a null or non-numeric code throws here before the callback is
        // reached.
        val errorCode = (p1 as Number).toInt()
        val osdConfig = p2 as OSDConfig?
        val resultMap = hashMapOf<String, Any>()
        resultMap["errorCode"] = errorCode
        if (osdConfig != null) {
            val dataMap = hashMapOf<String, Any>()
            // 日期时间 OSD 信息
            val timeItem = osdConfig.osdConfigTimeItem
            // A missing time item, switch or value all fall back to false.
            dataMap["showTime"] = (timeItem?.switch?.nodeValue as Boolean?) ?: false
            // Without a time item the position is an empty map rather than x and y of 0; with the
            // item present each missing coordinate becomes 0.
            dataMap["timePosition"] = if (timeItem != null) hashMapOf(
                "x" to ((timeItem.X.nodeValue as Int?) ?: 0),
                "y" to ((timeItem.Y.nodeValue as Int?) ?: 0)
            ) else hashMapOf<String, Int>()
            // 日期格式
            val dateFormatType = (timeItem?.dateFormat?.nodeValue as DateFormat?)?.type ?: ""
            dataMap["dateFormat"] = dateFormatType
            // IPCImgOsdConfig 自带可选日期格式时直接使用
            val dateFormatSelections = (osdConfig as? IPCImgOsdConfig)?.dateFormatSelections
            // Selections from IPCImgOsdConfig are used only when non-empty; an empty list falls
            // through to the else branch.
            if (!dateFormatSelections.isNullOrEmpty()) {
                dataMap["dateFormatSelections"] = dateFormatSelections.map { it.type }.toMutableList()
            } else {
                // 否则根据时间格式节点决定候选日期格式
                val formatItems: List<String> = when {
                    timeItem == null -> arrayListOf()
                    timeItem.timeFormat.nodeValue != null -> TimeFormat.dataFormats()
                    timeItem.timeFormatMode.nodeValue != null -> TimeFormatModeType.dataFormats()
                    else -> listOf("year-month-day","month-day-year", "day-month-year")
                }
                dataMap["dateFormatSelections"] = formatItems
            }
            // 通道名称 OSD 信息
            val chlNameItem = osdConfig.osdConfigChlNameItem
            dataMap["showChannelName"] = (chlNameItem?.switch?.nodeValue as Boolean?) ?: false
            dataMap["channelName"] = (chlNameItem?.name?.nodeValue as String?) ?: ""
            dataMap["channelNamePosition"] = if (chlNameItem != null) hashMapOf(
                "x" to ((chlNameItem.X.nodeValue as Int?) ?: 0),
                "y" to ((chlNameItem.Y.nodeValue as Int?) ?: 0)
            ) else hashMapOf<String, Int>()
            // maxLen is parsed as an integer, and a missing or non-numeric value gives 18.
            dataMap["channelNameMaxLength"] = chlNameItem?.name?.maxLen()?.toIntOrNull() ?: 18
            resultMap["data"] = dataMap
        }
        StartupUtils.resumeWithMap(
            resultMap,
            callback
        )
        return Unit
    }
}
