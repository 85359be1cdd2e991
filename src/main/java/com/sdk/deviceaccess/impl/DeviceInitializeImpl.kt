/*
 * Resets the device user by sending a ResetDeviceUserTask. The user name and password go to both
 * the task and its DeviceResetCallback, which also gets this instance.
 */
package com.sdk.deviceaccess.impl

import com.sdk.deviceaccess.control.ApiTaskCmdController
import app.device.task.ResetDeviceUserTask

class DeviceInitializeImpl(
    val deviceId: String,
    val cmdController: ApiTaskCmdController
) {

    fun resetDevice(userName: String, password: String, onComplete: (Int) -> Unit) {
        cmdController.sendCmd(
            deviceId,
            ResetDeviceUserTask(
                userName,
                password,
                DeviceResetCallback(onComplete, this, userName, password)
            )
        )
    }
}
