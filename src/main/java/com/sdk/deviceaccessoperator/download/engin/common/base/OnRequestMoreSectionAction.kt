/*
 * When the SDK asks for more sections, passes the task's state and start time to the engine's
 * section update.
 */
package com.sdk.deviceaccessoperator.download.engin.common.base

import logging2.AppLogger

internal fun onRequestMoreSection(
    engine: BaseCloudDownloadEngine,
    dwTaskId: Int,
    mainTaskId: Int,
    sectionStartTime: Int?
) {
    AppLogger.logDebug(engine.simpleClassName(), "OnRequestMoreSection: onGetMoreSection")
    val downloadStateBean = engine.downloadMap[mainTaskId]
    // A null start time is passed as -1.
    engine.updateMoreSection(dwTaskId, downloadStateBean, sectionStartTime ?: -1)
}
