package com.beldevo.eventtracksdk.impl.dataconverter

import com.beldevo.eventtracksdk.impl.bean.EventItem

/**
 * An empty result makes the upload task keep its pending events for the next attempt.
 */
interface ReportDataConverter {
    /**
     * Convert event items into a data structure suitable for reporting
     * @param itemList List of EventItem to be converted
     * @return Converted list of data
     */
    fun convert(itemList: List<EventItem>): List<Map<String, Any?>>
}
