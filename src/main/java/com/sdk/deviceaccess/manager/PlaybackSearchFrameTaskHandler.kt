/*
 * Runs key-frame searches by time on a device connection and sends the protocol's replies to the
 * task's observer. doTask starts the native search and returns its task id, which the two
 * callbacks use to find the task in runningTasks; it returns 0 when the task is not a
 * PlaybackSearchFrameTask. Each callback marks the device active. Once tasks are removed and lose
 * their observer after one notification, while other tasks stay registered for further replies.
 */
package com.sdk.deviceaccess.manager

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.task.BaseTask
import com.sdk.deviceaccess.bean.task.PlaybackSearchFrameTask
import com.beldevo.netclientprotocol.NetClientProtocol
import logging2.AppLogger

class PlaybackSearchFrameTaskHandler(deviceAccessManager: DeviceAccessManager) : BaseTaskManager(deviceAccessManager) {
    override fun OnNetClientTaskData(dwTaskId: Int, pData: ByteArray?, dwDataLen: Int, pUserParam: Any?) {
        AppLogger.logDebug(
            logTag,
            "OnNetClientTaskData dwTaskId$dwTaskId , dwDataLen:$dwDataLen , pUserParam:$pUserParam \uff0c currentThread:id = ${Thread.currentThread().id},data=${Thread.currentThread()}"
        )
        // Empty replies are dropped before the task lookup, so they neither mark the device active
        // nor finish a once task.
        if (pData == null || dwDataLen <= 0) {
            return
        }
        val task = runningTasks[dwTaskId]
        task ?: return
        val devId = task.devId
        deviceAccessManager.markDevActive(devId)
        val taskId = task.taskId
        // Removal happens before the observer runs, so a repeated callback with the same id finds
        // no task and returns early.
        if (task.isOnceTask) {
            removeTask(task)
        }
        task.deviceStreamTaskObserver?.onStreamTaskSuccess(taskId, pData, dwDataLen)
        // Clearing the observer after the call drops the reference held by a finished once task;
        // non-once tasks keep it for later chunks.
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
        // A success code on the error path is ignored: the task stays registered and no observer
        // is told.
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
        if(task is PlaybackSearchFrameTask){
            dwTaskId = NetClientProtocol.getInstance().SearchKeyFrameByTimeTask(
                task.connectHandleId,
                task.startTime,
                task.spaceTime,
                task.chIndex,
                task.streamType,
                task.frameNum,
                task.byTimeZone,
                this,
                null,
            )
            AppLogger.logDebug(
                logTag,
                "doTaskByNetClientProtocal SearchKeyFrameByTimeTask dwTaskId = $dwTaskId, task = $task"
            )
        }

        return dwTaskId
    }
}
