/*
 * Asks the first driver's cloudApi to delete siteId, passing onComplete through, then drops this
 * job from jobs.
 */
package com.sdk.func.installerdevicemanager.impl

import java.util.UUID

// ===== DeleteSiteJob.kt =====
internal suspend fun DeviceManager.deleteSiteJob(
    uKey: UUID,
    manager: DeviceManager,
    siteId: String,
    onComplete: (Int) -> Unit
) {
    val driver = manager.drivers[0]
    driver.cloudApi.deleteSite(siteId, onComplete)
    jobs.remove(uKey)
}
