/*
 * Job that has the first driver's cloud API share channels with an account, then removes its uKey
 * entry from the job map.
 */
package com.sdk.func.installerdevicemanager.impl

import kotlinx.coroutines.CoroutineScope
import com.sdk.func.installerdevicemanager.net.reqBean.ShareInfo
import java.util.UUID

/**
 * @说明: 分享通道列表任务
 */
internal suspend fun CoroutineScope.shareChannelListJob(
    jobManager: DeviceManager,
    uKey: UUID,
    deviceManager: DeviceManager,
    account: String,
    shareInfoList: List<ShareInfo>,
    onComplete: (Int) -> Unit
) {
    // An empty drivers list throws here.
    val driver = deviceManager.drivers[0]
    driver.cloudApi.shareChannelList(account, shareInfoList, onComplete)
    jobManager.jobs.remove(uKey)
}
