/*
 * Sends a main-stream resolution query to the first driver that finds devId. If no driver does,
 * onComplete gets 100003 and an empty list. The job entry is removed in either case.
 */
package com.sdk.func.installerdevicemanager.impl

import java.util.UUID

// ===== GetMainStreamResolutionJob.kt =====
internal fun DeviceManager.getMainStreamResolutionJob(uKey: UUID, manager: DeviceManager, onComplete: (Int, List<VideoQualityInfo>) -> Unit, devId: String, chlIndex: Int) {
    val driver = manager.drivers.find { it.findDevice(devId) != null }
    if (driver == null) {
        onComplete(100003, listOf())
    } else {
        driver.getMainStreamResolution(chlIndex, devId, getMainStreamResolutionCallback(devId, chlIndex, onComplete))
    }
    jobs.remove(uKey)
}
