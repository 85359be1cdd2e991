/*
 * Asks the first driver's cloudApi which devices in snList can be shared with account, passing
 * onComplete through, then drops this job from jobs.
 */
package com.sdk.func.installerdevicemanager.impl

import com.sdk.devicemanager.intf.ResultCallback2
import java.util.UUID

// ===== GetCanShareDeviceListJob.kt =====
internal suspend fun DeviceManager.getCanShareDeviceListJob(
    uKey: UUID,
    manager: DeviceManager,
    account: String,
    snList: List<String>,
    onComplete: ResultCallback2
) {
    val driver = manager.drivers[0]
    driver.cloudApi.getCanShareDeviceList(
        account,
        snList,
        onComplete
    )
    jobs.remove(uKey)
}
