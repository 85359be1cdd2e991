/*
 * Job that has the first driver's cloud API transfer the snList devices to acceptUser, then drops
 * its job entry.
 */
package com.sdk.func.installerdevicemanager.impl

import kotlinx.coroutines.CoroutineScope
import java.util.UUID

/**
 * @说明: 转让设备任务类
 */
internal suspend fun CoroutineScope.transferDeviceListJob(
    jobManager: DeviceManager,
    uKey: UUID,
    deviceManager: DeviceManager,
    acceptUser: String,
    snList: MutableList<String>,
    onComplete: (Int) -> Unit
) {
    val driver = deviceManager.drivers[0]
    // onComplete is handed to the cloud API, not called here.
    driver.cloudApi.transferDeviceList(acceptUser, snList, onComplete)
    jobManager.jobs.remove(uKey)
}
