package com.sdk.deviceaccess.impl

import app.device.SetOsdTitleCmd

/**
 * Handles the rename result. The resend's reply goes to SetOsdTitleCmd, so this class does not
 * see a second 499.
 */
internal class ModifyDeviceNameCallback(
    private val configImpl: DeviceConfigImpl,
    private val name: String,
    private val onComplete: (Int) -> Unit,
) : (Int) -> Unit {

    override fun invoke(code: Int) {
        // 499: send the modify-name command again
        if (code == 499) {
            configImpl.cmdController.sendCmd(configImpl.deviceId, SetOsdTitleCmd(name, onComplete))
            return
        } else {
            onComplete.invoke(code)
        }
    }
}
