/*
 * Reports each event at once instead of batching: an item is converted, and each resulting map,
 * like each event info, is posted to the main looper so the reporter runs on the main thread.
 */
package com.beldevo.eventtracksdk.impl.dataresolver

import android.os.Handler
import android.os.Looper
import com.beldevo.eventtracksdk.impl.bean.EventItem
import com.beldevo.eventtracksdk.impl.dataconverter.DefaultReportDataConverter
import com.beldevo.eventtracksdk.impl.dataconverter.ReportDataConverter

class MainThreadDataResolver(
    val reporter: SingleEventReporter,
    val dataConverter: ReportDataConverter = DefaultReportDataConverter()
) : EventReportListener {
    override fun onStart() {

    }

    override fun onEventItem(item: EventItem) {
        // One item yields at most one map, or none if conversion fails.
        val convertedList = dataConverter.convert(listOf(item))
        convertedList.forEach {
            Handler(Looper.getMainLooper()).post { reporter.singleEventDataReport(it) }
        }

    }

    override fun onEventInfo(eventName: String?, params: Map<String, Any?>) {
        Handler(Looper.getMainLooper()).post { reporter.singleEventInfoReport(eventName, params) }
    }


}
