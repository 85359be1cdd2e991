/*
 * Merges event items that share a base-event key into one report item per key and returns each as
 * a string-keyed map; the first item of a key supplies the base fields, and every item adds one
 * event entry.
 */
package com.beldevo.eventtracksdk.impl.dataconverter

import com.google.gson.Gson
import com.beldevo.eventtracksdk.impl.bean.EventItem

class DefaultReportDataConverter : ReportDataConverter {
    override fun convert(itemList: List<EventItem>): List<Map<String, Any?>> {
        return try {
            val groupedByBaseEventPart= mutableMapOf<String, DefaultReportItem>()
            itemList.forEach {item ->
                val newEvent=DefaultReportEventItem(
                    createTime = item.createTime,
                    eventType = item.eventType,
                    eventModule = item.eventModule,
                    eventName = item.eventName
                )
                // Example: items with keys A, A, B yield two maps, and the map for A lists two
                // event entries.
                val baseReportItemKey=item.baseEventUniqueKey()
                if (groupedByBaseEventPart.containsKey(baseReportItemKey)) {
                    groupedByBaseEventPart[baseReportItemKey]?.eventItems?.add(newEvent)
                } else {
                    // copy the base event fields through a JSON round trip
                    val gson = Gson()
                    val newReportItem=gson.fromJson(gson.toJson(item), DefaultReportItem::class.java)
                    newReportItem.eventItems = mutableListOf(newEvent)
                    groupedByBaseEventPart[baseReportItemKey] = newReportItem
                }
            }
            groupedByBaseEventPart.values.mapNotNull { it.toMap() }
        } catch (e: Exception) {
            // Any exception drops the whole batch and returns an empty list.
            emptyList()
        }
    }
}
