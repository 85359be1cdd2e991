/*
 * Runs one of five jobs for a batch resolver, picked by task type: save pending events as JSON in
 * shared preferences, load them back, upload them, clear the saved copy, or start a repeating
 * upload timer. Tasks share the resolver's pending list, preferences and executor; they run on its
 * single-thread executor, either queued or inline from another task, so work on the pending list
 * is serialized.
 */
package com.beldevo.eventtracksdk.impl.dataresolver

import com.sdk.common.utils.GsonUtils
import com.beldevo.eventtracksdk.impl.bean.EventItem
import logging2.AppLogger
import java.util.Timer
import java.util.TimerTask

class ResolverTask(private val resolver:EventTrackBatchDataResolver,private val taskType:Int)
    :Runnable {
    override fun run() {
        when(taskType){
            TASK_SYNC_DISK_CACHE->{
                // write the pending events to disk
                try {
                    val json = GsonUtils.gson.toJson(resolver.pendingEvents)

                    // Overwrites the whole saved list each time, so the disk copy mirrors
                    // pendingEvents after every sync; apply writes asynchronously.
                    resolver.prefs?.edit()?.putString("kEventTrackDataCacheKey", json)?.apply()
                    AppLogger.logInfo(
                        "EventTrack", "updateDiskCache success, count:${resolver.pendingEvents.size}"
                    )
                } catch (e: Exception) {
                    AppLogger.logError("EventTrack", "updateDiskCache failed, error:$e")
                }
            }
            TASK_LOAD_DISK_CACHE->{
                val json = resolver.prefs?.getString("kEventTrackDataCacheKey", null) ?: return
                try {
                    val type = EventItemListType().type
                    val itemList: MutableList<EventItem> = GsonUtils.gson.fromJson(json, type) ?: mutableListOf()
                    // Replaces the pending list wholesale instead of merging into it.
                    resolver.pendingEvents = itemList

                    AppLogger.logInfo(
                        "EventTrack", "loadDiskCache success, count:${itemList.size}"
                    )
                } catch (e: Exception) {
                    AppLogger.logError("EventTrack", "loadDiskCache failed, error:$e")
                }
            }

            TASK_UPLOAD_BATCH_DATA->{
                // hand the converted batch to the reporter and clear the cache
                val batchUploadItems=resolver.dataConverter.convert(resolver.pendingEvents)
                // An empty conversion, caused by no pending events or by a conversion failure,
                // leaves the pending list and disk copy untouched, so they are tried again at the
                // next upload.
                if (batchUploadItems.isNotEmpty()){
                    resolver.pendingEvents.clear()
                    val syncDiskWorker= ResolverTask(resolver,TASK_CLEAR_DISK_CACHE)
                    // The clear task runs inline, before any task already queued behind this one.
                    syncDiskWorker.run()
                    // The reporter is called on the executor thread, after the pending list and
                    // disk copy are already cleared.
                    resolver.reporter.batchDataReport(batchUploadItems)
                }
            }

            TASK_START_UPLOAD_TIMER->{
                if (resolver.uploadTimer == null) {
                    val interval = resolver.uploadIntervalSeconds
                    // A zero or negative interval disables the timer; the null check keeps a
                    // second start from scheduling another one.
                    if (interval > 0L) {
                        AppLogger.logInfo("EventTrack", "startUploadTimer, interval:${interval}")
                        resolver.uploadTimer = Timer()
                        val task = object : TimerTask() {
                            override fun run() {
                                AppLogger.logInfo("EventTrack", "onUploadTimerTick")
                                val uploadWorker= ResolverTask(resolver, TASK_UPLOAD_BATCH_DATA)
                                // The tick only queues an upload, so the Timer thread never
                                // touches pendingEvents itself.
                                resolver.executor.execute(uploadWorker)
                            }
                        }
                        // A delay of 0 fires one upload right away, then every interval; for
                        // example, 300 seconds gives a period of 300000 ms.
                        resolver.uploadTimer?.schedule(
                            task, 0L, interval * 1_000L
                        )
                    }
                }
            }

            TASK_CLEAR_DISK_CACHE->{
                try {
                    resolver.prefs?.edit()?.remove("kEventTrackDataCacheKey")?.apply()
                    AppLogger.logInfo("EventTrack", "clearDiskCache success")
                } catch (e: Exception) {
                    AppLogger.logError("EventTrack", "clearDiskCache failed, error:$e")
                }
            }
        }
    }
    companion object{
        const val TASK_SYNC_DISK_CACHE = 4
        const val TASK_LOAD_DISK_CACHE = 0
        const val TASK_UPLOAD_BATCH_DATA = 2
        const val TASK_START_UPLOAD_TIMER = 1
        const val TASK_CLEAR_DISK_CACHE = 3
    }
}
