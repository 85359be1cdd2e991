/*
 * Tries the serial-number add on every driver that reports itself ready for the built parameters,
 * giving each the same result handler. It then registers push devices and removes this job's uKey
 * entry from jobs.
 */
package com.sdk.func.installerdevicemanager.impl

import com.sdk.func.installerdevicemanager.impl.devices.DeviceIpParams
import java.util.UUID

// ===== AddDeviceWithSnJob.kt =====
internal suspend fun DeviceManager.addDeviceWithSnJob(
    uKey: UUID,
    manager: DeviceManager,
    sn: String,
    deviceName: String,
    userName: String,
    password: String,
    siteId: String,
    onComplete: (Int, String?, Int?) -> Unit
) {
    manager.drivers.forEach { driver ->
        val params = DeviceIpParams(snPlain = sn, devName = deviceName, userName = userName, password = password, siteId = siteId)
        // If several drivers are ready, onComplete can be called more than once.
        if (driver.isReady(params)) {
            driver.addDevice(params, addDeviceWithSnCallback(manager, onComplete))
        }
    }

    Push1DeviceRegistrar.registerPush1Devices()
    jobs.remove(uKey)
}
