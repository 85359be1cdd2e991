/*
 * Job that sends a site's updated details, such as scene, address, contact and remark, through the
 * first driver's cloud API.
 */
package com.sdk.func.installerdevicemanager.impl

import kotlinx.coroutines.CoroutineScope
import java.util.UUID

/**
 * @说明: 更新安装场所信息
 */
internal suspend fun CoroutineScope.updateSiteJob(
    jobManager: DeviceManager,
    uKey: UUID,
    deviceManager: DeviceManager,
    siteId: String,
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
    val driver = deviceManager.drivers[0]
    driver.cloudApi.updateSite(siteId, siteName, sceneId, country, province, city, location, contact, phone, remark, onComplete)
    // This runs only after updateSite returns, so the uKey entry stays in the job map for the
    // whole call.
    jobManager.jobs.remove(uKey)
}
