/*
 * Takes live picture snapshots from a device channel and routes the protocol callbacks back to the
 * task's stream observer. doTask starts the snapshot through NetClientProtocol, passes this
 * handler as the listener and returns the protocol task id. OnNetClientTaskData and
 * OnNetClientTaskErr later look that id up in runningTasks, mark the device active and notify the
 * observer. One-shot tasks are removed before the observer runs, and their observer reference is
 * cleared afterwards.
 */
package com.sdk.deviceaccess.manager

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.task.BaseTask
import com.sdk.deviceaccess.bean.task.ChannelPicStreamTask
import com.beldevo.netclientprotocol.NetClientProtocol
import observer.DeviceStreamTaskObserver
import logging2.AppLogger

class ChannelPicStreamHandler(deviceAccessManager: DeviceAccessManager)
    : BaseTaskManager(deviceAccessManager) {

    override fun OnNetClientTaskData(dwTaskId:Int, data: ByteArray?, dwDataLen:Int, pUserParam:Any?) {
        val logMessage = "OnNetClientTaskData dwTaskId$dwTaskId" +
                " , dwDataLen:$dwDataLen" +
                " , pUserParam:" +
                "$pUserParam" +
                " ， currentThread:id = ${Thread.currentThread().getId()},data=" +
                Thread.currentThread()
        AppLogger.logDebug(logTag, logMessage)
        // A callback whose id is no longer in runningTasks is ignored without any notification,
        // for example a late reply after a one-shot task was removed.
        val task = runningTasks[dwTaskId] as BaseTask?
        if (null != task) {
            val devId = task.devId
            deviceAccessManager.markDevActive(devId)
            val taskId = task.taskId
            if (task.isOnceTask) {
                removeTask(task)
            }
            val deviceStreamTaskObserver: DeviceStreamTaskObserver? = task.deviceStreamTaskObserver
            // The bytes reach the observer exactly as received, together with dwDataLen; nothing
            // is parsed or copied here.
            deviceStreamTaskObserver?.onStreamTaskSuccess(taskId, data, dwDataLen)
            if (task.isOnceTask) {
                task.deviceStreamTaskObserver = null
            }
        }
    }

    override fun OnNetClientTaskErr(dwTaskId:Int, dwErrCode:Int, pUserParam:Any?) {
        val logMessage = "OnNetClientTaskErr dwTaskId$dwTaskId" +
                " , dwErrCode:$dwErrCode" +
                " , pUserParam:$pUserParam"
        AppLogger.logDebug(logTag, logMessage)
        val task = runningTasks[dwTaskId] as BaseTask?
        if (null != task) {
            val devId = task.devId
            deviceAccessManager.markDevActive(devId)
            val taskId = task.taskId
            // An error callback carrying the 200 success code counts as no error: the task stays
            // registered and no observer is called.
            if (dwErrCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                if (task.isOnceTask) {
                    removeTask(task)
                }
                val deviceStreamTaskObserver: DeviceStreamTaskObserver? = task.deviceStreamTaskObserver
                deviceStreamTaskObserver?.onStreamTaskError(taskId, dwErrCode)
                if (task.isOnceTask) {
                    task.deviceStreamTaskObserver = null
                }
            }
        }
    }

    override fun doTask(task:BaseTask):Int {
        var dwTaskId = 0
        if (task is ChannelPicStreamTask) {
            // Only a ChannelPicStreamTask starts a snapshot; any other task returns 0 without a
            // protocol call.
            dwTaskId = NetClientProtocol.getInstance().SnapLivePictureTask(task.connectHandleId, task.chIndex, this, null)
            val logMessage = "doTaskByNetClientProtocal SnapLivePictureTask task.devId = ${task.devId}, " +
                    "task.chIndex=${task.chIndex},dwTaskId = $dwTaskId, " +
                    "task.connectHandleId=${task.connectHandleId}"
            AppLogger.logDebug(logTag, logMessage)
        }
        return dwTaskId
    }
}
