/*
 * Runs playback stream requests as tasks and reports whether a device has none queued. The base
 * class's tryDoTask calls doTask, which issues RequestBackupStream with the task's channel, stream
 * type, record type, time range and time zone and registers this manager for the results. The
 * inherited base callbacks handle those results.
 */
package com.sdk.deviceaccess.manager

import com.sdk.deviceaccess.bean.task.BaseTask
import com.sdk.deviceaccess.bean.task.PlaybackStreamTask
import com.beldevo.netclientprotocol.NetClientProtocol
import logging2.AppLogger

/**
 * 回放任务管理
 */
class PlaybackTaskManager(deviceAccessManager: DeviceAccessManager) :
    BaseTaskManager(deviceAccessManager) {
    /**
     * Returns false as soon as any running, pending or cached task belongs to devId, and true only
     * when none do. For example, a device with one task waiting in the cache gives false.
     */
    override fun hasTask(devId: String): Boolean {
        runningTasks.forEach { task ->
            if (task.value.devId == devId) {
                return false
            }
        }
        pendingTasks.forEach { task ->
            if (task.value.devId == devId) {
                return false
            }
        }
        cachedTasks.forEach { task ->
            if (task.value.devId == devId) {
                return false
            }
        }
        AppLogger.logDebug(logTag, "hasTask=false")
        return true
    }

    override fun doTask(task: BaseTask): Int {
        AppLogger.logDebug(logTag, "doTaskByNetClientProtocal task = $task")
        if (task is PlaybackStreamTask) {
            // recordType is widened to Long for this call.
            val dwTaskId = NetClientProtocol.getInstance().RequestBackupStream(
                task.connectHandleId,
                task.chIndex,
                task.streamType,
                task.recordType.toLong(),
                task.startTime,
                task.endTime,
                task.byTimeZone,
                this,
                null
            )
            AppLogger.logDebug(
                logTag,
                "doTaskByNetClientProtocal RequestBackupStream dwTaskId = $dwTaskId, task = $task"
            )
            return dwTaskId
        }
        // Returns 0 for other task types, which tryDoTask treats as a failure to start.
        return 0
    }
}
