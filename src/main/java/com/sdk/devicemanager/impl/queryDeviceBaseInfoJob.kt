/*
 * Suspends while the info actor queries base info for snList, then removes this job's entry under
 * uKey.
 */
package com.sdk.devicemanager.impl

import java.util.UUID

internal suspend fun DeviceManager.queryDeviceBaseInfoJob(
    uKey: UUID,
    snList: List<String>,
    onComplete: (Int, Map<String, Any?>) -> Unit
) {
        val localJobs = jobs
        deviceInfoActor.queryDeviceBaseInfo(snList, onComplete)
        localJobs.remove(uKey)
}
