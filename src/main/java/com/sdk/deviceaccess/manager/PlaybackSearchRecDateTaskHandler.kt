/*
 * Starts a search for recording dates on one or more channels and forwards the result to the
 * task's observer. doTask builds the channel array and calls the native search with this handler
 * as the callback. The id it returns keys runningTasks, which both callbacks consult. Data and
 * errors both mark the device active. For once tasks the entry is removed before the observer is
 * notified, and the observer is dropped afterwards.
 */
package com.sdk.deviceaccess.manager

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.task.BaseTask
import com.sdk.deviceaccess.bean.task.PlaybackSearchRecDateTask
import com.beldevo.netclientprotocol.NetClientProtocol
import logging2.AppLogger

class PlaybackSearchRecDateTaskHandler(deviceAccessManager: DeviceAccessManager) : BaseTaskManager(deviceAccessManager) {
    override fun OnNetClientTaskData(dwTaskId: Int, pData: ByteArray?, dwDataLen: Int, pUserParam: Any?) {
        AppLogger.logDebug(
            logTag,
            "OnNetClientTaskData dwTaskId$dwTaskId , dwDataLen:$dwDataLen , pUserParam:$pUserParam \uff0c currentThread:id = ${Thread.currentThread().id},data=${Thread.currentThread()}"
        )
        // No check on pData or dwDataLen comes first, so a null or empty reply still reaches
        // onStreamTaskSuccess.
        val task = runningTasks[dwTaskId]
        task ?: return

        val devId = task.devId
        deviceAccessManager.markDevActive(devId)

        val taskId = task.taskId
        if (task.isOnceTask) {
            removeTask(task)
        }
        task.deviceStreamTaskObserver?.onStreamTaskSuccess(taskId, pData, dwDataLen)
        if (task.isOnceTask) {
            task.deviceStreamTaskObserver = null
        }
    }

    override fun OnNetClientTaskErr(dwTaskId: Int, dwErrCode: Int, pUserParam: Any?) {
        AppLogger.logDebug(
            logTag,
            "OnNetClientTaskErr dwTaskId$dwTaskId , dwErrCode:$dwErrCode , pUserParam:$pUserParam"
        )

        val task = runningTasks[dwTaskId]
        task ?: return

        val devId = task.devId
        deviceAccessManager.markDevActive(devId)

        val taskId = task.taskId
        // Only non-success codes reach the observer; a 200 code leaves the task and its observer
        // in place.
        if (dwErrCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            if (task.isOnceTask) {
                removeTask(task)
            }
            task.deviceStreamTaskObserver?.onStreamTaskError(taskId, dwErrCode)
            if (task.isOnceTask) {
                task.deviceStreamTaskObserver = null
            }
        }
    }

    override fun doTask(task: BaseTask): Int {
        AppLogger.logDebug(logTag, "doTaskByNetClientProtocal task = $task")
        var dwTaskId = 0
        if (task is PlaybackSearchRecDateTask){
            val chIndexList = task.chIndexList
            // A null or empty chIndexList falls back to the single chIndex. For example,
            // chIndexList [1, 3] sends two channels with count 2, while a null list with chIndex 5
            // sends [5] with count 1.
            val chIndexes = if (chIndexList.isNullOrEmpty()) {
                intArrayOf(task.chIndex)
            } else {
                task.chIndexList?.toIntArray() ?: intArrayOf()
            }
            // The channel count is narrowed to Short and recordType widened to Long to match the
            // native signature.
            dwTaskId = NetClientProtocol.getInstance().PlaybackSearchRecDate(
                task.connectHandleId,
                task.recordType.toLong(),
                task.timeZone.toShort(),
                chIndexes.size.toShort(),
                chIndexes,
                null,
                this
            )
            AppLogger.logDebug(
                logTag,
                "doTaskByNetClientProtocal PlaybackSearchRecDate PlaybackSearchRecDate dwTaskId = $dwTaskId, task = $task"
            )
        }
        // Stays 0 when the task is of another type, because no search was started.
        return dwTaskId
    }
}
