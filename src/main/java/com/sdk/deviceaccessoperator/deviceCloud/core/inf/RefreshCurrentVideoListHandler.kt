/*
 * Passes a string result to the storage SDK's RefreshDownloadUrl for a fixed task, then returns
 * whatever the wrapped callback gives for that result and observer.
 */
package com.sdk.deviceaccessoperator.deviceCloud.core.inf

import callbacks.AddDeviceIpCallback
import callbacks.ResultCallback2
import logging2.AppLogger

/**
 * 回调：刷新当前视频列表。
 */
internal class RefreshCurrentVideoListHandler(
    private val client: AbsCloudClient,
    private val dwTaskId: Int,
    private val callback: ResultCallback2
) : AddDeviceIpCallback {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val result = p2 as String
        val obj = p3 as CloudClientObserver?
        client.storageSdk?.RefreshDownloadUrl(dwTaskId, result)
        AppLogger.logDebug("CloudArchiveClientImpl", "RefreshDownloadUrl end objNameListJson: $result")
        return callback(result, obj)
    }
}
