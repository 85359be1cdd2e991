/*
 * Stops a download task by removing its state entry and destroying the matching SDK play task.
 */
package com.sdk.deviceaccessoperator.download.engin.common.base

internal fun cancelTaskAction(mainTaskId: Int, engine: BaseCloudDownloadEngine) {
    val subTaskID = engine.downloadMap[mainTaskId]?.childTaskId ?: -1
    var taskId = mainTaskId
    // No entry yields -1, which keeps the main id; main 3 with child 5 destroys task 5.
    if (mainTaskId < subTaskID) {
        taskId = subTaskID
    }
    val downloadStateBean =
        engine.downloadMap[mainTaskId]
    engine.downloadMap.remove(mainTaskId)
    engine.mCloudStorageSDK.PlayDestroy(
        taskId,
        downloadStateBean?.mCurrentPlayUserParam ?: 0L
    )
}
