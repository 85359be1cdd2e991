/*
 * Passes site creation, with its address and contact fields, to the first driver and then removes
 * this job's uKey entry from jobs.
 */
package com.sdk.func.installerdevicemanager.impl

import java.util.UUID

// ===== CreateSiteJob.kt =====
internal suspend fun DeviceManager.createSiteJob(
    uKey: UUID,
    manager: DeviceManager,
    siteName: String,
    sceneId: Int,
    country: String,
    province: String,
    city: String,
    location: String,
    contact: String,
    phone: String,
    remark: String,
    onComplete: (Int) -> Unit
) {
    // Only drivers[0] is used, so at least one driver must exist.
    val driver = manager.drivers[0]
    driver.createSite(
        siteName,
        sceneId,
        country,
        province,
        city,
        location,
        contact,
        phone,
        remark,
        onComplete
    )
    jobs.remove(uKey)
}
