package com.sdk.deviceaccess.impl

import com.sdk.deviceaccess.control.ApiTaskCmdController
import connect.ConnectCheckTask
import connect.ConnectData
import app.device.GetDeviceConfigCmd
import nk.o_2

class DeviceConnectCheckImpl(
    val deviceId: String, val connectData: ConnectData, val cmdController: ApiTaskCmdController
) :
    ConnectCheckTask {

    /**
     * connectData is assigned to the command's callback field after construction, so it must be
     * set before sendCmd.
     */
    override fun beginCheck(onComplete: o_2) {
        val configCmd = GetDeviceConfigCmd(BeginCheckCallback(this, onComplete))
        configCmd.callback = connectData
        cmdController.sendCmd(deviceId, configCmd)
    }
}
