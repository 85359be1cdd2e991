/*
 * Asks the first driver which devices in siteId can be transferred to account, forwarding
 * onComplete for the code and DeviceInfo list, then drops this job from jobs.
 */
package com.sdk.func.installerdevicemanager.impl

import com.sdk.func.installerdevicemanager.dao.DeviceInfo
import java.util.UUID

// ===== GetCanTransferDeviceListJob.kt =====
internal suspend fun DeviceManager.getCanTransferDeviceListJob(
    uKey: UUID,
    manager: DeviceManager,
    account: String,
    siteId: String,
    onComplete: (Int, List<DeviceInfo>) -> Unit
) {
    val driver = manager.drivers[0]
    driver.getCanTransferDeviceList(
        account,
        siteId,
        onComplete
    )
    jobs.remove(uKey)
}
