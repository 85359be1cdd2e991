/*
 * Report item holding base event fields plus its grouped event entries, turned into a map by a
 * Gson round trip.
 */
package com.beldevo.eventtracksdk.impl.dataconverter

import com.google.gson.annotations.SerializedName
import com.sdk.common.utils.GsonUtils
import com.beldevo.eventtracksdk.impl.bean.BaseEventItem

class DefaultReportItem(
    @SerializedName("eventItems")
    var eventItems: MutableList<DefaultReportEventItem>? = mutableListOf()
) : BaseEventItem() {
    fun toMap(): Map<String, Any?>? {
        val json = GsonUtils.gson.toJson(this) ?: return null
        val parsedMap = GsonUtils.parseWithMapper(json) as HashMap<*, *>?
        //  Extract only items with a String key
        val resultMap = HashMap<String, Any?>()
        // Non-string keys are dropped; a null parse result throws here.
        parsedMap!!.forEach { (key, value) ->
            if (key is String) {
                resultMap[key] = value
            }
        }
        return resultMap
    }
}
