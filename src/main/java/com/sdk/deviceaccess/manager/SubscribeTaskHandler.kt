/*
 * Starts an event subscription on a device connection and reports subscription errors to the task
 * observer. doTask hands Subscribe a NetClientResultObserver built around this handler and returns
 * the native id, or 0 for a task that is not a SubscribeTask. Data replies use the inherited
 * handling.
 */
package com.sdk.deviceaccess.manager

import com.sdk.deviceaccess.bean.task.BaseTask
import com.sdk.deviceaccess.bean.task.SubscribeTask
import com.beldevo.netclientprotocol.NetClientProtocol
import logging2.AppLogger

class SubscribeTaskHandler(deviceAccessManager: DeviceAccessManager) : BaseTaskManager(deviceAccessManager){
    override fun OnNetClientTaskErr(dwTaskId: Int, errCode: Int, userParam: Any?) {
        AppLogger.logDebug(
            logTag,"OnNetClientTaskErr dwTaskId$dwTaskId , dwErrCode:$errCode"
        )
        val task = runningTasks[dwTaskId]
        task ?: return
        val devId = task.devId

        deviceAccessManager.markDevActive(devId)
        val taskId = task.taskId
        if (task.isOnceTask) {
            removeTask(task)
        }
        // Every error code reaches the observer here, with no success-code filter as in the other
        // handlers.
        task.deviceStreamTaskObserver?.onStreamTaskError(taskId, errCode)
        if (task.isOnceTask) {
            task.deviceStreamTaskObserver = null
        }
    }

    override fun doTask(task: BaseTask): Int {
        var dwTaskId = 0
        if(task is SubscribeTask){
            dwTaskId = NetClientProtocol.getInstance().Subscribe(
                task.connectHandleId,
                task.subscribeType,
                true,
                null,
                NetClientResultObserver(this)
            )
        }
        return dwTaskId
    }
}
