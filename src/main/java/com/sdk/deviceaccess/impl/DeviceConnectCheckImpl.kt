/*
 * Starts a connect check by sending a device config query for this device.
 * BeginCheckConfigCallback receives the reply along with onComplete, whose signature carries an
 * error code, a device type and config info.
 */
package com.sdk.deviceaccess.impl

import com.sdk.deviceaccess.control.ApiTaskCmdController
import connect.ConnectCheckTask
import connect.ConnectData
import app.device.GetDeviceConfigCmd
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.bean.DeviceConfigInfo

class DeviceConnectCheckImpl(
    val deviceId: String, val connectData: ConnectData, val cmdController: ApiTaskCmdController
) :
    ConnectCheckTask {

    override fun beginCheck(onComplete: (Int, DeviceType?, DeviceConfigInfo?) -> Unit) {
        val configCmd = GetDeviceConfigCmd(BeginCheckConfigCallback(this, onComplete))
        // connectData is set on the command after construction and before the send.
        configCmd.callback = connectData
        cmdController.sendCmd(deviceId, configCmd)
    }
}
