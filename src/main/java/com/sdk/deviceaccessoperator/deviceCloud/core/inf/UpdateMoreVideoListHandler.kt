package com.sdk.deviceaccessoperator.deviceCloud.core.inf

import logging2.AppLogger

/**
 * 回调：更新更多视频列表。
 */
internal class UpdateMoreVideoListHandler(
    private val client: AbsCloudClient,
    private val dwTaskId: Int,
    private val callback: (String, CloudClientObserver?) -> Unit
) : (Int, String, CloudClientObserver?) -> Unit {
    override fun invoke(p1: Int, p2: String, p3: CloudClientObserver?) {
        val result = p2
        val obj = p3
        // p1 is ignored in favour of dwTaskId; a null storageSdk skips the append, yet the
        // callback still runs.
        client.storageSdk?.PlayAppend(dwTaskId, result)
        AppLogger.logDebug("CloudArchiveClientImpl", "AppendVideoList end objNameListJson: $result")
        callback(result, obj)
    }
}
