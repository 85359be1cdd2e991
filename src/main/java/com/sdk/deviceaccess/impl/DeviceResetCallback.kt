package com.sdk.deviceaccess.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import app.device.task.ResetDeviceUserRetryTask

internal class DeviceResetCallback(
    private val onComplete: (Int) -> Unit,
    private val initializeImpl: DeviceInitializeImpl,
    private val userName: String,
    private val password: String,
) : (Int) -> Unit {

    override fun invoke(code: Int) {
        // On failure, sends the same user reset once more with the given credentials.
        // onComplete then gets the retry's result.
        if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            onComplete.invoke(code)
        } else {
            val retryTask = ResetDeviceUserRetryTask(userName, password, onComplete)
            initializeImpl.cmdController.sendCmd(initializeImpl.deviceId, retryTask)
        }
    }
}
