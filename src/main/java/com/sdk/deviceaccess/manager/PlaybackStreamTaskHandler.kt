/*
 * Starts playback streams for a channel and time range, and reports whether a device still has
 * stream work queued. Only doTask and hasTask are defined here; data and error callbacks are
 * inherited from BaseTaskManager. doTask returns the id from RequestPlaybackStream, or 0 when the
 * task is not a PlaybackStreamTask.
 */
package com.sdk.deviceaccess.manager

import com.sdk.deviceaccess.bean.task.BaseTask
import com.sdk.deviceaccess.bean.task.PlaybackStreamTask
import com.beldevo.netclientprotocol.NetClientProtocol
import logging2.AppLogger

class PlaybackStreamTaskHandler(deviceAccessManager: DeviceAccessManager) : BaseTaskManager(deviceAccessManager) {
    // Returns true only when the device has no running, pending or cached task
    override fun hasTask(devId: String): Boolean {
        //检查runningTasks
        for ((_, value) in runningTasks) {
            // The scan stops at the first task for this device in any of the three maps, so a
            // match in runningTasks skips the other two.
            if (value.devId == devId) {
                return false
            }
        }

        //检查pendingTasks
        for ((_, value) in pendingTasks) {
            if (value.devId == devId) {
                return false
            }
        }

        //检查cachedTasks
        for ((_, value) in cachedTasks) {
            if (value.devId == devId) {
                return false
            }
        }
        // Reached only when none of runningTasks, pendingTasks or cachedTasks holds a task for
        // devId.
        AppLogger.logDebug(logTag, "hasTask=false")
        return true
    }

    override fun doTask(task: BaseTask): Int {
        AppLogger.logDebug(logTag, "doTaskByNetClientProtocal task = $task")
        var dwTaskId = 0
        if(task is PlaybackStreamTask) {
            // recordType is widened to Long; the other fields are passed through unchanged
            // together with this handler.
            dwTaskId = NetClientProtocol.getInstance().RequestPlaybackStream(
                task.connectHandleId,
                task.chIndex,
                task.streamType,
                task.recordType.toLong(),
                task.startTime,
                task.endTime,
                task.byTimeZone,
                this,
                null,
            )
            AppLogger.logDebug(
                logTag,
                "doTaskByNetClientProtocal RequestPlaybackStream dwTaskId = $dwTaskId, task = $task"
            )
        }

        return dwTaskId
    }
}
