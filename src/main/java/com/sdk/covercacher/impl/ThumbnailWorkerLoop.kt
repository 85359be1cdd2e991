/*
 * Runs one loop for ThumbnailImpl, chosen by mode, and repeats it while owner.enabled is true. The
 * sweep loop expires old tasks in the wait and execute queues. It replies 201 at most once per
 * task, guarded by hasReply, and removes each expired task from the owner. The other loops take
 * tasks one at a time and wrap each in a ThumbnailTaskRunnable for frameExecutor. Each loop checks
 * enabled only between passes, so clearing it takes effect after the current sleep or take
 * returns.
 */
package com.sdk.covercacher.impl

import logging2.AppLogger

/**
 * Mode 0 sweeps expired tasks. Modes 1, 2 and the rest hand readTaskQueue, taskWaitQueue and
 * clipFrameQueue items to frameExecutor as runnable modes 2, 0 and 1.
 */
class ThumbnailWorkerLoop(
    private val owner: ThumbnailImpl,
    private val mode: Int
) : Runnable {
    /**
     * 线程的运行方法
     */
    override fun run() {
        when (this.mode) {
            0 -> {
                while (this.owner.enabled) {
                    val timeStampNow = System.currentTimeMillis()
                    for (task in this.owner.taskWaitQueue) {
                        // The check is strictly greater than. With timeoutMillis 10000, a task
                        // stamped at t=0 first qualifies after t=10000.
                        if (timeStampNow - task.timeStamp > this.owner.timeoutMillis) {
                            // A task that has already been answered gets no second reply, but it
                            // is still removed.
                            if (!task.hasReply) {
                                task.hasReply = true
                                AppLogger.logWarning(owner.javaClass.simpleName,
                                    "taskWaitQueue timeOut devId = ${task.devId}, chIndex = ${task.channelIndex} , time = ${task.time}")
                                // A code of 201 with null data is how the observer learns of a
                                // timeout.
                                task.observer.invoke(201, null)
                            }
                            this.owner.removeTask(task)
                            this.owner.taskWaitQueue.remove(task)
                        }
                    }
                    for (task in this.owner.taskExecuteQueue) {
                        if (timeStampNow - task.timeStamp > this.owner.timeoutMillis) {
                            if (!task.hasReply) {
                                task.hasReply = true
                                AppLogger.logWarning(owner.javaClass.simpleName,
                                    "taskExecuteQueue timeOut devId = ${task.devId}, chIndex = ${task.channelIndex} , time = ${task.time}")
                                task.observer.invoke(201, null)
                            }
                            this.owner.removeTask(task)
                            this.owner.taskExecuteQueue.remove(task)
                        }
                    }
                    try {
                        // Sleeps half the timeout but at least 1 s, so 6000 gives 3000 ms and 1500
                        // gives 1000 ms. A task can outlive its timeout by up to one such
                        // interval.
                        Thread.sleep(kotlin.comparisons.maxOf(owner.timeoutMillis / 2, 1000L))
                    } catch (e: Exception) {
                        AppLogger.logException(e)
                    }
                }
            }
            1 -> {
                while (owner.enabled) {
                    try {
                        val task = owner.readTaskQueue.take()
                        // If frameExecutor is null, the safe call skips and the taken task is not
                        // run by this loop.
                        if (task != null) owner.frameExecutor?.execute(
                            ThumbnailTaskRunnable(owner, task, 2)
                        )
                    } catch (e: Exception) {
                        // Failures, including an interrupted take, are logged and the loop takes
                        // again.
                        AppLogger.logException(e)
                    }
                }
            }
            2 -> {
                while (owner.enabled) {
                    try {
                        // Take removes the task from taskWaitQueue, so the sweep loop no longer
                        // sees it there.
                        val task = owner.taskWaitQueue.take()
                        if (task != null) owner.frameExecutor?.execute(
                            ThumbnailTaskRunnable(owner, task, 0)
                        )
                    } catch (e: Exception) {
                        AppLogger.logException(e)
                    }
                }
            }
            else -> {
                while (owner.enabled) {
                    try {
                        val task = owner.clipFrameQueue.take()
                        if (task != null) owner.frameExecutor?.execute(
                            ThumbnailTaskRunnable(owner, task, 1)
                        )
                    } catch (e: Exception) {
                        AppLogger.logException(e)
                    }
                }
            }
        }

    }
}
