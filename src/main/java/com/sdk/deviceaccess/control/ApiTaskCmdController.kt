/*
 * Sends ApiCmd commands to the current device after a network check and records each one in
 * taskMap under the task id that sendCommand returns. On a task error, the command is removed from
 * the map. The first no-auth error disconnects the device and resends the command. Any other error
 * goes to the command, which is then marked finished.
 */
package com.sdk.deviceaccess.control

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.cons.CMDState
import connect.ApiCmd
import deviceapi.DeviceApiTaskObserver
import logging2.AppLogger
import access.DeviceAccessFactory

/**
 *  Api 任务通道
 */
class ApiTaskCmdController : DeviceApiTaskObserver, BaseTaskCmdController() {

    var currentDeviceId = ""
    private var authRetried = false

    override fun onApiTaskError(taskId: Int, errorCode: Int) {

        AppLogger.logDebug("ApiTaskCmdController", "ApiTaskCmdController onApiTaskError:" + errorCode)

        var cmd: ApiCmd? = super.removeTask(taskId) as ApiCmd?
        cmd?.let {
            // 未授权时重连一次并重发命令
            if (DeviceErrorCode.ERRCODE_NOAUTH_202.code == errorCode && !authRetried) {
                var sessionToken = DeviceAccessFactory.sessionToken
                DeviceAccessFactory.manager.disconnectDevice(currentDeviceId, false)
                authRetried = true
                // The state is reset to ready because sendCmd only sends commands that are in the
                // ready state.
                cmd.state = CMDState.ready
                sendCmd(currentDeviceId, cmd)
                // sendCmd resets authRetried to false, so it is set again here, which stops a
                // second no-auth error from causing another resend.
                authRetried = true
                return
            }

            cmd.handleErrorCode(errorCode)
            cmd.state = CMDState.finish
        }
    }

    fun sendCmd(deviceId: String, cmd: ApiCmd) {
        authRetried = false
        this.checkNetworkConnected({
            this.currentDeviceId = deviceId

            var reqTaskID = 0
            if (cmd.state == CMDState.ready) {//满足启动条件
                cmd.state = CMDState.excuting
                    reqTaskID = cmd.sendCommand(deviceId, this)
            }
            this.taskMap[reqTaskID] = cmd
        }, { networkErrCode ->
            cmd.handleErrorCode(networkErrCode)
            cmd.state = CMDState.finish
        })
    }
}
