/*
 * Suspends until the state bean's cloud handler has refreshed video for the task, and resumes with
 * the handler's boolean result. If there is no handler, it resumes with false at once.
 */
package com.sdk.deviceaccessoperator.download.engin.common.base

import com.sdk.deviceaccessoperator.download.engin.common.bean.CloudDownloadStateBean
import com.zalvolio.module.repository.common.resumeQuietly
import kotlinx.coroutines.suspendCancellableCoroutine
import support.refreshVideo
import time.DeviceTimeRange

suspend fun BaseCloudDownloadEngine.refreshCloudSection(
    cloudDownloadStateBean: CloudDownloadStateBean,
    dwTaskId: Int,
    timeRange: DeviceTimeRange
): Boolean {
    return suspendCancellableCoroutine { resultCoroutine ->
        cloudDownloadStateBean.cloudHandler?.let {
            // The onUpdate hook applies timeRange to the handler's parameters through
            // updateHandlerParams during the refresh.
            it.refreshVideo(dwTaskId, onUpdate = {
                updateHandlerParams(timeRange, cloudDownloadStateBean)
            }) { ret ->
                resultCoroutine.resumeQuietly(ret)
            }
        } ?: resultCoroutine.resumeQuietly(false)
    }
}
