/*
 * Passes a string result to the storage SDK's PlayAppend for a fixed task, then returns whatever
 * the wrapped callback gives for that result and observer.
 */
package com.sdk.deviceaccessoperator.deviceCloud.core.inf

import callbacks.AddDeviceIpCallback
import callbacks.ResultCallback2
import logging2.AppLogger

/**
 * 回调：更新更多视频列表。
 */
internal class UpdateMoreVideoListHandler(
    private val client: AbsCloudClient,
    private val dwTaskId: Int,
    private val callback: ResultCallback2
) : AddDeviceIpCallback {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The casts throw unless p2 is a String and p3 is an observer or null; p1 is never read.
        val result = p2 as String
        val obj = p3 as CloudClientObserver?
        client.storageSdk?.PlayAppend(dwTaskId, result)
        AppLogger.logDebug("CloudArchiveClientImpl", "AppendVideoList end objNameListJson: $result")
        return callback(result, obj)
    }
}
