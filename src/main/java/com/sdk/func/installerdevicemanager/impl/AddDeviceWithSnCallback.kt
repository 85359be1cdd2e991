/*
 * Builds the handler for adding a device by serial number: a non-success code is reported at once,
 * while success first refreshes the devices using the manager's context.
 */
package com.sdk.func.installerdevicemanager.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.func.installerdevicemanager.bean.AddDeviceResp

// ===== AddDeviceWithSnCallback.kt =====
internal fun addDeviceWithSnCallback(
    manager: DeviceManager,
    onComplete: (Int, String?, Int?) -> Unit
): (Int, AddDeviceResp) -> Unit = { errCode, resp ->
    if (errCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
        onComplete(errCode, resp.deviceId, resp.deviceType)
    } else {
        // Success path needs the manager's lateinit context
        DeviceManager.refreshDevices(manager.context)
        // The caller hears of success only after refreshDevices returns.
        onComplete(errCode, resp.deviceId, resp.deviceType)
    }
}
