/*
 * Fetches one site's details through the cloud API of the target manager's first driver, then
 * removes this job's key from the job map.
 */
package com.sdk.func.installerdevicemanager.impl

import java.util.UUID

class GetSiteDetailLaunchJob(
    val deviceManager: DeviceManager,
    val uKey: UUID,
    val targetManager: DeviceManager,
    val siteId: String,
    val onComplete: (Int, Any?) -> Unit
) {
    suspend fun run() {
        val driver = targetManager.drivers[0]
        driver.cloudApi.getSiteDetail(siteId, onComplete)
        deviceManager.jobs.remove(uKey)
    }
}
