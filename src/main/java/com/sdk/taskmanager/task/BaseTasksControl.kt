/*
 * Declares one business's queue of CoverImageTask items: adding, cancelling all, clearing
 * timed-out tasks against a caller-given time, and concurrency and activity queries.
 */
package com.sdk.taskmanager.task

import com.zalvolio.wys_album.cover.CoverImageTask

/**
 * The task queue of one business.
 */
interface BaseTasksControl {
    fun getBusiness(): String

    fun addTask(task: CoverImageTask)

    fun cancelAllTasks()

    fun clearTimeoutTask(currentTime: Long)

    fun getMaxConcurrency(): Int

    fun getLastActiveTime(): Long
}
