/*
 * Fetches the site type list through the cloud API of the target manager's first driver, then
 * removes this job's key from the job map.
 */
package com.sdk.func.installerdevicemanager.impl

import java.util.UUID

class GetSiteTypesLaunchJob(
    val deviceManager: DeviceManager,
    val uKey: UUID,
    val targetManager: DeviceManager,
    val onComplete: (Int, Any?) -> Unit
) {
    suspend fun run() {
        val driver = targetManager.drivers[0]
        driver.cloudApi.getSiteTypeList(onComplete)
        deviceManager.jobs.remove(uKey)
    }
}
