/*
 * Confirms a registered driver finds the device, else answers 100003, then asks BaseDeviceManager
 * for the channel's PTZ preset list, cached through PtzPresetsCallback.
 */
package com.sdk.func.installerdevicemanager.impl

import com.sdk.func.installerdevicemanager.intf.BaseDeviceManager
import java.util.UUID

internal fun DeviceManager.runPtzPresetListJob(
    uKey: UUID,
    devId: String,
    chlIndex: Int,
    onComplete: (Int, List<Any?>) -> Unit
) {
    val deviceDriver = drivers.find { it.findDevice(devId) != null }
    if (deviceDriver == null) {
        // No driver knows this device
        onComplete.invoke(100003, emptyList())
    } else {
        BaseDeviceManager.getPtzPresetList(chlIndex, devId, PtzPresetsCallback(this, devId, chlIndex, onComplete))
    }
    // Runs whichever branch was taken.
    jobs.remove(uKey)
}
