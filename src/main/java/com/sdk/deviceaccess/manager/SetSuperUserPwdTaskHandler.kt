/*
 * Sends a request to set the device's super-user password and reports the device's answer to the
 * task observer. doTask passes the request time, credential and new password to
 * SetSuperUserPassword and returns the native task id, or 0 for another task type. Replies and
 * errors are matched to the task through runningTasks by that id, and both mark the device active.
 * A once task is removed before its observer hears the outcome and loses the observer afterwards.
 */
package com.sdk.deviceaccess.manager

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.task.BaseTask
import com.sdk.deviceaccess.bean.task.SetSuperUserPwdTask
import com.beldevo.netclientprotocol.NetClientProtocol
import logging2.AppLogger

class SetSuperUserPwdTaskHandler(deviceAccessManager: DeviceAccessManager) : BaseTaskManager(deviceAccessManager) {
    override fun OnNetClientTaskData(dwTaskId: Int, pData: ByteArray?, dwDataLen: Int, pUserParam: Any?) {
        AppLogger.logDebug(
            logTag,
            "OnNetClientTaskData dwTaskId$dwTaskId , dwDataLen:$dwDataLen , pUserParam:$pUserParam \uff0c currentThread:id = ${Thread.currentThread().id},data=${Thread.currentThread()}"
        )

        val task = runningTasks[dwTaskId]
        task ?: return

        val devId = task.devId
        deviceAccessManager.markDevActive(devId)
        val taskId = task.taskId
        if (task.isOnceTask) {
            removeTask(task)
        }
        // The raw reply bytes are forwarded unchanged, null or empty included; interpreting them
        // is left to the observer.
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
        // Code 200 on the error path counts as no error, and nothing is reported.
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
        if(task is SetSuperUserPwdTask){
            // szCredential and szPassword are passed as given; this handler neither checks nor
            // transforms them.
            dwTaskId = NetClientProtocol.getInstance().SetSuperUserPassword(
                task.connectHandleId,
                task.llReqTime,
                task.szCredential,
                task.szPassword,
                this,
                null,
            )
            AppLogger.logDebug(
                logTag,
                "doTaskByNetClientProtocal SetSuperUserPwd dwTaskId = $dwTaskId, task = $task"
            )
        }

        return dwTaskId
    }
}
