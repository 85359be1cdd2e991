/*
 * Gets the first play slice path from the handler and hands it to the download callback, or
 * signals an error instead.
 */
package com.sdk.deviceaccessoperator.deviceCloud.business

import com.sdk.deviceaccessoperator.deviceCloud.business.inf.WysAbsCloudBusinessHandler

/**
 * 下载缩略图任务类
 */
class DownloadThumbnailTask(
    private val handler: WysAbsCloudBusinessHandler,
    private val onError: () -> Unit,
    private val onDownload: (String, String) -> Unit
) {
    suspend fun execute() {
        val thumbnailPath = handler.getFirstSliceOnPlay()
        // An empty path ends the task through onError only.
        if (thumbnailPath.isEmpty()) {
            onError.invoke()
            return
        }
        onDownload.invoke("", thumbnailPath)
    }
}
