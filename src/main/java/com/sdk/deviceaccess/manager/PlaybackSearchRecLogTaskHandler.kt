/*
 * Searches the recording log of one channel between a start and end time and passes the result to
 * the task's observer. doTask starts PlaybackSearchLogRec and returns the native id, or 0 for a
 * task of another type. Both callbacks look up that id in runningTasks and mark the device active.
 * A once task is removed before its observer is called and loses the observer afterwards, so later
 * callbacks for that id return without effect.
 */
package com.sdk.deviceaccess.manager

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.task.BaseTask
import com.sdk.deviceaccess.bean.task.PlaybackSearchRecLogTask
import com.beldevo.netclientprotocol.NetClientProtocol
import logging2.AppLogger

class PlaybackSearchRecLogTaskHandler(deviceAccessManager: DeviceAccessManager) : BaseTaskManager(deviceAccessManager){
    override fun OnNetClientTaskData(dwTaskId: Int, pData: ByteArray?, dwDataLen: Int, pUserParam: Any?) {
        AppLogger.logDebug(
            logTag,
            "OnNetClientTaskData dwTaskId$dwTaskId , dwDataLen:$dwDataLen , pUserParam:$pUserParam \uff0c currentThread:id = ${Thread.currentThread().id},data=${Thread.currentThread()}"
        )

        // pData is passed on as received, including null or zero length.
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
        // Success codes on the error path are skipped entirely, so the task and observer stay as
        // they were.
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
        if(task is PlaybackSearchRecLogTask){
            // toShort keeps only the low 16 bits of chIndex and timeZone, so values outside the
            // Short range arrive changed; recordType is widened to Long.
            dwTaskId = NetClientProtocol.getInstance().PlaybackSearchLogRec(
                task.connectHandleId,
                task.startTime,
                task.endTime,
                task.recordType.toLong(),
                task.chIndex.toShort(),
                task.timeZone.toShort(),
                this,
                null,
            )
            AppLogger.logDebug(
                logTag,
                "doTaskByNetClientProtocal PlaybackSearchLogRec PlaybackSearchRecLog dwTaskId = $dwTaskId, task = $task"
            )
        }

        return dwTaskId
    }
}
