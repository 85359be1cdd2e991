/*
 * Forwards received bytes to the main task's stream observer, dropping them when the task has no
 * entry.
 */
package com.sdk.deviceaccessoperator.download.engin.common.base

internal fun onTaskData(
    engine: BaseCloudDownloadEngine,
    mainTaskId: Int,
    pData: ByteArray?,
    dwDataLen: Int
) {
    engine.downloadMap[mainTaskId]
        ?.streamTaskObserver
        ?.onStreamData(mainTaskId, pData)
}
