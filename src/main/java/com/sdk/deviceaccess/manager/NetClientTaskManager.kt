/*
 * Runs tasks through the NetClient SDK. doTask handles only LiveStreamTask: it asks the SDK for a
 * live stream on the task's connection handle, channel, stream type and audio flag, passing this
 * manager as the observer. It returns the SDK's task id, and any other task type returns 0.
 */
package com.sdk.deviceaccess.manager

import com.sdk.deviceaccess.bean.task.BaseTask
import com.sdk.deviceaccess.bean.task.LiveStreamTask
import com.beldevo.netclientprotocol.NetClientProtocol
import logging2.AppLogger

/**
 * @Description 通过net客户端, 执行的任务；
 *
 */
class NetClientTaskManager(deviceAccessManager: DeviceAccessManager) :
    BaseTaskManager(deviceAccessManager) {

    override fun doTask(task: BaseTask): Int {
        AppLogger.logDebug(logTag,"doTaskByNetClientProtocal")
        var taskId = 0
        when (task) {
            is LiveStreamTask -> {
                taskId = NetClientProtocol.getInstance().RequestLiveStreamTask(
                    task.connectHandleId, task.chIndex,
                    task.streamType, task.byAudio, this, null
                )
                AppLogger.logDebug(logTag,
                    "doTaskByNetClientProtocal RequestPlaybackStream dwTaskId = $taskId, task = $task , byAudio = ${task.byAudio}, task.chIndex=${task.chIndex}"
                )
            }

        }
        return taskId
    }
}
