package com.beldevo.eventtracksdk.impl.dataresolver

import android.content.Context
import com.beldevo.eventtracksdk.impl.bean.EventItem
import com.beldevo.eventtracksdk.impl.dataconverter.DefaultReportDataConverter
import com.beldevo.eventtracksdk.impl.dataconverter.ReportDataConverter
import java.util.Timer
import java.util.concurrent.Executors

/**
 * uploadIntervalSeconds is in seconds. A value of zero or less means no timer is started.
 */
class EventTrackBatchDataResolver(
    applicationContext: Context,
    val reporter: BatchDataReporter,
    val batchSize: Int = 20,
    val uploadIntervalSeconds: Long = 300,
    val dataConverter: ReportDataConverter = DefaultReportDataConverter()
) : EventReportListener {
    val prefs =
        applicationContext.getSharedPreferences("EventTrackPrefs", Context.MODE_PRIVATE)
    //Only use one thread
    val executor = Executors.newSingleThreadExecutor()
    var pendingEvents: MutableList<EventItem> = mutableListOf()
    var uploadTimer: Timer? = null

    /**
     * The load is queued before the timer starts, so the first upload, which runs at once, sees
     * the events restored from disk.
     */
    override fun onStart() {
        // Startup and initialization are called here
        executor.execute(ResolverTask(this,ResolverTask.TASK_LOAD_DISK_CACHE))
        executor.execute(ResolverTask(this,ResolverTask.TASK_START_UPLOAD_TIMER))
    }

    override fun onEventItem(item: EventItem) {
        // Queued on the single executor: the item joins the pending list, which is written to disk,
        // and a full batch is uploaded at once.
        executor.execute {
            pendingEvents.add(item)
            ResolverTask(this, ResolverTask.TASK_SYNC_DISK_CACHE).run()
            if (pendingEvents.size >= batchSize) {
                ResolverTask(this, ResolverTask.TASK_UPLOAD_BATCH_DATA).run()
            }
        }

    }

    override fun onEventInfo(eventName: String?, params: Map<String, Any?>) {
    }

}
