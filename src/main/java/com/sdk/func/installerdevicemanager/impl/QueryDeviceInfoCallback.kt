/*
 * Wraps a device config callback. Before the code and config are forwarded, a non-null config gets
 * its deviceName from the manager's device with this id, or "" if no such device is found.
 */
package com.sdk.func.installerdevicemanager.impl

import com.sdk.deviceaccess.bean.DeviceConfigInfo

class QueryDeviceInfoCallback(
    val deviceManager: DeviceManager,
    val deviceId: String,
    val onComplete: (Int, DeviceConfigInfo?) -> Unit
) : (Int, DeviceConfigInfo?) -> Unit {
    override fun invoke(
        errCode: Int,
        deviceConfigInfo: DeviceConfigInfo?
    ) {
        if (deviceConfigInfo != null) {
            deviceConfigInfo.deviceName =
                deviceManager.findDeviceById(deviceId)?.name ?: ""
        }
        onComplete.invoke(errCode, deviceConfigInfo)
    }
}
