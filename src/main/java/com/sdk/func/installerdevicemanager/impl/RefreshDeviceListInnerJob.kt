/*
 * Passes one list to a single driver's onUpdateDevices, then drops its uKey from
 * deviceManager.jobs.
 */
package com.sdk.func.installerdevicemanager.impl

import com.sdk.func.installerdevicemanager.intf.BaseDeviceManager
import com.sdk.func.installerdevicemanager.dao.DeviceInfo
import java.util.UUID

class RefreshDeviceListInnerJob(
    private val deviceManager: DeviceManager,
    private val uKey: UUID,
    private val baseManager: BaseDeviceManager,
    private val code: Int,
    private val deviceList: List<*>
) {
    suspend fun run() {
        // The cast is unchecked, so another element type passes here and fails only where an
        // element is used as DeviceInfo.
        baseManager.onUpdateDevices(deviceList as List<DeviceInfo>)
        deviceManager.jobs.remove(uKey)
    }
}
