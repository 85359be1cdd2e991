/*
 * Sends stream task commands to a device after a network check and keeps each one in taskMap,
 * keyed by the task id that sendCommand returns. The error and success callbacks remove the
 * command by that id and pass it either the error code or the payload with its content type. They
 * then mark the command finished. Connection quality and disconnect events are ignored.
 */
package com.sdk.deviceaccess.control

import com.sdk.deviceaccess.cons.CMDState
import connect.StreamCmd
import observer.DeviceStreamTaskObserver
import command.StreamTaskCmd

/**
 *  码流任务 通道
 */
class StreamTaskCmdController : DeviceStreamTaskObserver, BaseTaskCmdController() {

    fun sendCmd(deviceId: String, cmd: StreamTaskCmd) {

        this.checkNetworkConnected({

            var reqTaskID = 0
            if (cmd.state == CMDState.ready) {//满足启动条件
                cmd.state = CMDState.excuting
                reqTaskID = cmd.sendCommand(deviceId, this)
            }
            // A command that is not in the ready state is not sent and is stored under key 0.
            this.taskMap[reqTaskID] = cmd
        }, { errCode ->
            cmd.handleErrorCode(errCode)
            cmd.state = CMDState.finish
        })
    }

    override fun onConnectQualityChanged(devId: String, taskId: Int, quality: Int) {

    }

    override fun onDevDisConnect(devId: String) {

    }

    override fun onStreamTaskError(taskId: Int, errorCode: Int) {
        val cmd: StreamCmd? = super.removeTask(taskId) as StreamCmd?
        cmd?.let {
            (it as StreamTaskCmd).handleErrorCode(errorCode)
            it.state = CMDState.finish
        }
    }

    override fun onStreamTaskSuccess(taskId: Int, data: ByteArray?, contentType: Int) {

        val cmd: StreamCmd? = super.removeTask(taskId) as StreamCmd?
        cmd?.let {
            (it as StreamTaskCmd).handleSuccess(contentType, data)
            it.state = CMDState.finish
        }
    }
}
