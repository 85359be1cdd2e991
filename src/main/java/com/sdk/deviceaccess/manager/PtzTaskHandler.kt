/*
 * Handles pan-tilt-zoom work in two modes chosen by isPresetCruiseRequest. Preset and cruise
 * queries (ptzCmd 1 or 2) go through GetPTZInfo and answer through the task's block with an error
 * code and a text result. Other commands are sent with SendPTZCtlCmd, and any replies reach the
 * stream observer. doTask, OnNetClientTaskData and OnNetClientTaskErr all branch on the same flag
 * and ptzCmd, so a new command value must be added in each of the three.
 */
package com.sdk.deviceaccess.manager

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.task.BaseTask
import com.sdk.deviceaccess.bean.task.PTZTask
import com.beldevo.netclientprotocol.NetClientProtocol
import logging2.AppLogger

class PtzTaskHandler(deviceAccessManager: DeviceAccessManager) : BaseTaskManager(deviceAccessManager){
    override fun OnNetClientTaskData(dwTaskId: Int, pData: ByteArray?, dwDataLen: Int, pUserParam: Any?) {

        // No log is written here, so unknown ids and non-PTZ tasks return silently.
        val task = runningTasks[dwTaskId]
        if (task == null) {
            return
        }

        if(task is PTZTask) {
            if (task.isPresetCruiseRequest) {
                // ptzCmd 1: preset info, 2: cruise info
                when (task.ptzCmd) {
                    1, 2 -> {
                        // The block receives code 200 and the reply decoded as UTF-8 from the
                        // whole pData array, without using dwDataLen; a null pData gives an empty
                        // string. On this path the device is not marked active and the task is not
                        // removed.
                        task.block?.invoke(
                            DeviceErrorCode.ERRCODE_SUCCESS_200.code,
                            pData?.let { String(it) } ?: "")
                    }
                    else -> {
                        AppLogger.logError(
                            logTag,
                            "OnNetClientTaskData but unknown task : $task"
                        )
                    }
                }
            } else {

                val devId = task.devId
                deviceAccessManager.markDevActive(devId)

                val taskId = task.taskId
                // Once tasks are removed before the observer is called, but here the observer
                // reference is kept, unlike on the error path.
                if (task.isOnceTask) {
                    removeTask(task)
                }
                task.deviceStreamTaskObserver?.onStreamTaskSuccess(
                    taskId,
                    pData,
                    dwDataLen
                )
            }
        }
    }

    override fun OnNetClientTaskErr(dwTaskId: Int, dwErrCode: Int, pUserParam: Any?) {
        AppLogger.logDebug(
            logTag,
            "OnNetClientTaskErr dwTaskId$dwTaskId , dwErrCode:$dwErrCode , pUserParam:$pUserParam"
        )
        val task = runningTasks[dwTaskId]
        task ?: return

        if (task is PTZTask) {
            // Preset and cruise failures pass the code with an empty string; commands 1 and 2 take
            // the same action.
            if(task.isPresetCruiseRequest){
                when(task.ptzCmd){
                    1 ->{
                        task.block?.invoke(dwErrCode,"")
                    }
                    2 ->{
                        task.block?.invoke(dwErrCode,"")
                    }else ->{
                    AppLogger.logError(
                        logTag,
                        "OnNetClientTaskErr but unknown task : $task"
                    )
                }
                }
            }else {
                val devId = task.devId
                deviceAccessManager.markDevActive(devId)

                // The observer is told before the code is checked, so it hears every code,
                // including 200. Only non-200 codes remove a once task and clear its observer.
                task.deviceStreamTaskObserver?.onStreamTaskError(task.taskId, dwErrCode)
                if (dwErrCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                    if (task.isOnceTask) {
                        removeTask(task)
                        task.deviceStreamTaskObserver = null
                    }
                }
            }
        }
    }

    override fun doTask(task: BaseTask): Int {
        var dwTaskId = 0
        if(task is PTZTask){
            // For ptzCmd 1 and 2 the id from GetPTZInfo is returned; any other value in this mode
            // logs an error and returns 0.
            if(task.isPresetCruiseRequest){
                when(task.ptzCmd){
                    1 ->{
                        dwTaskId = NetClientProtocol.getInstance().GetPTZInfo(
                            task.connectHandleId,
                            task.chIndex.toShort(),
                            task.ptzCmd,
                            this,
                            0
                        )
                        AppLogger.logDebug(
                            logTag,
                            "doTaskByNetClientProtocal GET_PRESET_INFO dwTaskId : " + task.dwTaskId
                        )
                    }
                    2 ->{
                        dwTaskId = NetClientProtocol.getInstance().GetPTZInfo(
                            task.connectHandleId,
                            task.chIndex.toShort(),
                            task.ptzCmd,
                            this,
                            0
                        )
                        AppLogger.logDebug(
                            logTag,
                            "doTaskByNetClientProtocal GET_CRUISE_INFO dwTaskId : " + task.dwTaskId
                        )
                    }
                    else -> {
                        AppLogger.logError(
                            logTag,
                            "doTaskByNetClientProtocal but unknown task : $task"
                        )
                    }
                }
            }else{
                // The control command's result is not used as a task id
                NetClientProtocol.getInstance().SendPTZCtlCmd(
                    task.connectHandleId,
                    task.chIndex,
                    task.ptzCmd,
                    task.position,
                    task.speed
                )
                AppLogger.logDebug(
                    logTag,
                    "doTaskByNetClientProtocal SendPTZCtlCmd dwTaskId : " + task.dwTaskId
                )
            }

        }
        // This stays 0 for control commands and for tasks that are not PTZTask, so no running-task
        // id is bound to them.
        return dwTaskId
    }
}
