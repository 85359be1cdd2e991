/*
 * Queues a cover-image request as a CoverImageTask in a per-business task control kept in the
 * shared TaskRegistry. The business's FIFO config and its control are created on first use. A
 * single scheduled executor, started by the first request, later drives every business's queue and
 * clears timed-out tasks. TaskRegistry.lock guards the shared maps and the timer, and the timer
 * body takes the same lock.
 */
package com.zalvolio.wys_album.cover

import android.util.Log
import com.sdk.taskmanager.task.BusinessTasksControl
import handler.MapHandler as CoverImageHandler
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import logging2.AppLogger as Logger
import scheduler.TaskRegistry
import task.TaskConfig
import task.TaskFactory

object CoverImageRequester {
    val lock = ReentrantLock()

    fun requestCoverImage(
        handler: CoverImageHandler,
        business: String,
        params: Map<*, Any?>,
        cb: (Result<Map<String?, Any?>>) -> Any?
    ) {
        val className = CoverImageRequester::class.java.simpleName
        Logger.logDebug(className, "start requestCoverImage business:$business, params:$params")

        // The config lookup and insert happen together under TaskRegistry.lock, so concurrent
        // first requests for one business still create only one config.
        lock.withLock {
            TaskRegistry.lock.withLock {
                var config = TaskRegistry.configs[business]
                if (config == null) {
                    config = TaskFactory.createFifoTask(TaskConfig.defaultConfig, 10, 7)
                    TaskRegistry.configs[business] = config
                    Logger.logDebug(className, "task initConfig business:$business, config:$config")
                }
            }
        }

        // A caller-supplied taskId is reused; otherwise a random UUID makes the request distinct.
        val taskId = params["taskId"] as? String ?: UUID.randomUUID().toString()
        val task = CoverImageTask(taskId, business, params, handler, cb)

        val tasksControl = TaskRegistry.lock.withLock {
            TaskRegistry.tasks[business] ?: run {
                // Normally the config registered above is found; the default FIFO config applies
                // only when none is registered for this business.
                val config = TaskRegistry.configs[business] ?: TaskFactory.createFifoTask(TaskConfig.defaultConfig)
                BusinessTasksControl(business, config).also { TaskRegistry.tasks[business] = it }
            }
        }

        tasksControl.addTask(task)

        // The timer is created only once, the first time a task is added
        val timerCreated = TaskRegistry.lock.withLock {
            if (TaskRegistry.timer == null) {
                TaskRegistry.timer = Executors.newSingleThreadScheduledExecutor()
                true
            } else {
                false
            }
        }

        if (timerCreated) {
            // The timer fires every 5 seconds, starting 5 seconds after the first request; later
            // requests do not reschedule it because the timer is no longer null.
            TaskRegistry.timer?.scheduleAtFixedRate(Runnable {
                // TaskRegistry.lock is held for the whole pass, so no request can add a control or
                // config while the maps are being iterated.
                TaskRegistry.lock.withLock {
                    TaskRegistry.tasks.forEach { entry ->
                        entry.value.executeTasks("timer")
                    }

                    TaskRegistry.tasks.forEach { entry ->
                        entry.value.clearTimeoutTask(System.currentTimeMillis())
                    }
                }
            }, 5, 5, TimeUnit.SECONDS)
            Log.i("TaskManager", "[task] create task timer")
        }
    }
}
