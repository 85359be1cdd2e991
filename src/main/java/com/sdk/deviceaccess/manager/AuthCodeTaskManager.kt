/*
 * Runs authorization-code requests as tasks and sends their results back to each task's stream
 * observer. The base class's tryDoTask calls doTask once a connection handle exists. doTask issues
 * GetAuthorizationCode with this manager as the result observer, so the SDK later calls
 * OnNetClientTaskData or OnNetClientTaskErr with the id that tryDoTask stored as the key in
 * runningTasks. Both callbacks look the task up there and mark its device active. For a once task
 * they remove it and drop its observer after one notification.
 */
package com.sdk.deviceaccess.manager

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.task.AuthCodeTask
import com.sdk.deviceaccess.bean.task.BaseTask
import com.beldevo.netclientprotocol.NetClientProtocol
import logging2.AppLogger

/**
 * 授权码任务管理
 */
class AuthCodeTaskManager(deviceAccessManager: DeviceAccessManager) :
    BaseTaskManager(deviceAccessManager) {

    override fun doTask(task: BaseTask): Int {
        AppLogger.logDebug(logTag, "doTaskByNetClientProtocal task = $task")
        if (task is AuthCodeTask) {
            val dwTaskId = NetClientProtocol.getInstance().GetAuthorizationCode(
                task.connectHandleId, task.authIndex, this, null
            )
            AppLogger.logDebug(
                logTag,
                "doTaskByNetClientProtocal GetAuthorizationCode GetAuthorizationCode dwTaskId = $dwTaskId, task = $task"
            )
            return dwTaskId
        }
        // Any other task type returns 0, which tryDoTask treats as a failure to start, so the task
        // never enters runningTasks.
        return 0
    }

    public override fun OnNetClientTaskData(
        dwTaskId: Int, pData: ByteArray?, dwDataLen: Int, pUserParam: Any?
    ) {
        AppLogger.logDebug(
            logTag,
            "OnNetClientTaskData dwTaskId$dwTaskId , dwDataLen:$dwDataLen , pUserParam:$pUserParam ， currentThread:id = ${Thread.currentThread().id},data=${Thread.currentThread()}"
        )
        val task = runningTasks[dwTaskId]
        if (task != null) {
            deviceAccessManager.markDevActive(task.devId)
            val msg = task.taskId
            if (task.isOnceTask) {
                removeTask(task)
            }
            if (task.deviceStreamTaskObserver != null) {
                task.deviceStreamTaskObserver?.onStreamTaskSuccess(msg, pData, dwDataLen)
            }
            //只主动回调一回
            if (task.isOnceTask) {
                // After this a later callback for the same task has no observer left to call.
                task.deviceStreamTaskObserver = null
            }
        }
    }

    public override fun OnNetClientTaskErr(
        dwTaskId: Int, dwErrCode: Int, pUserParam: Any?
    ) {
        AppLogger.logDebug(
            logTag,
            "OnNetClientTaskErr dwTaskId$dwTaskId , dwErrCode:$dwErrCode , pUserParam:$pUserParam"
        )
        val task = runningTasks[dwTaskId]
        if (task != null) {
            deviceAccessManager.markDevActive(task.devId)
            val msg = task.taskId
            // Unlike the base class, a success code arriving on the error path is ignored
            // entirely: the task stays registered and the observer hears nothing. Every other code
            // is reported.
            if (dwErrCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                if (task.isOnceTask) {
                    removeTask(task)
                }
                if (task.deviceStreamTaskObserver != null) {
                    task.deviceStreamTaskObserver?.onStreamTaskError(msg, dwErrCode)
                }
                //只主动回调一回
                if (task.isOnceTask) {
                    task.deviceStreamTaskObserver = null
                }
            }
        }
    }
}
