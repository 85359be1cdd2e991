package com.sdk.func.installerdevicemanager.impl

import java.util.UUID

// ===== GetCanShareDeviceListJob.kt =====
internal suspend fun DeviceManager.getCanShareDeviceListJob(
    uKey: UUID,
    manager: DeviceManager,
    account: String,
    snList: List<String>,
    onComplete: (Int, List<DeviceCanShareBean>) -> Unit
) {
    // Only the first driver is asked, and an empty list throws.
    val driver = manager.drivers[0]
    driver.cloudApi.getCanShareDeviceList(
        account,
        snList,
        onComplete
    )
    jobs.remove(uKey)
}
