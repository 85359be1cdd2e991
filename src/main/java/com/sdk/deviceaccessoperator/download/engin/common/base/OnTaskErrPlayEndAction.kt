/*
 * Handles the end of a play section by moving on to the next section or reporting that the stream
 * has ended.
 */
package com.sdk.deviceaccessoperator.download.engin.common.base

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import logging2.AppLogger

internal fun onTaskErrPlayEnd(
    needMore: Boolean,
    engine: BaseCloudDownloadEngine,
    dwTaskId: Int,
    mainTaskId: Int
) {
    // Without needMore, ret is -1, so the end error is always reported.
    val ret = if (needMore) {
        engine.playNextSectionVideo(
            dwTaskId,
            engine.mCloudStorageSDK,
            engine.downloadMap[mainTaskId],
            engine
        )
    } else {
        -1
    }
    AppLogger.logDebug(
        engine.simpleClassName(),
        "CloudStorageSDKDownload_PlayEnd ret = $ret" + ",downloadMap[mainTaskId] = ${
            engine.downloadMap[mainTaskId]?.toString()
        }"
    )

    // Any nonzero result from playNextSectionVideo is reported to the observer as stream end, code
    // 601.
    if (ret != 0) {
        engine.downloadMap[mainTaskId]
            ?.streamTaskObserver
            ?.onStreamError(DeviceErrorCode.ERRCODE_STREAM_END_601.code)
    }
}
