package com.sdk.deviceaccess.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import app.device.task.PasswordLoginTask

internal class DeviceResetCallback(
    private val onComplete: (Int) -> Unit,
    private val initializeImpl: DeviceInitializeImpl,
    private val userName: String,
    private val password: String,
) : (Int) -> Unit {

    override fun invoke(code: Int) {
        // On failure, falls back to a password login with the given credentials. onComplete then
        // gets the login's result.
        if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            onComplete.invoke(code)
        } else {
            val loginTask = PasswordLoginTask(userName, password, onComplete)
            initializeImpl.cmdController.sendCmd(initializeImpl.deviceId, loginTask)
        }
    }
}
