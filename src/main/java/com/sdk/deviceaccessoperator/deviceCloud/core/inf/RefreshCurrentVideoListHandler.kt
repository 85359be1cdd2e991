package com.sdk.deviceaccessoperator.deviceCloud.core.inf

import logging2.AppLogger

/**
 * 回调：刷新当前视频列表。
 */
internal class RefreshCurrentVideoListHandler(
    private val client: AbsCloudClient,
    private val dwTaskId: Int,
    private val callback: (String, CloudClientObserver?) -> Unit
) : (Int, String, CloudClientObserver?) -> Unit {
    override fun invoke(p1: Int, p2: String, p3: CloudClientObserver?) {
        val result = p2
        val obj = p3
        // p1 is ignored in favour of dwTaskId; a null storageSdk skips the refresh, yet the
        // callback still runs.
        client.storageSdk?.RefreshDownloadUrl(dwTaskId, result)
        AppLogger.logDebug("CloudArchiveClientImpl", "RefreshDownloadUrl end objNameListJson: $result")
        callback(result, obj)
    }
}
