/*
 * Relays an SDK update for a task to the engine, passing dwDataLen as the section value.
 */
package com.sdk.deviceaccessoperator.download.engin.common.base

internal fun onTaskErrUpdate(
    engine: BaseCloudDownloadEngine,
    dwTaskId: Int,
    mainTaskId: Int,
    dwDataLen: Int
) {
    val downloadStateBean = engine.downloadMap[mainTaskId]
    engine.updateMoreSection(dwTaskId, downloadStateBean, dwDataLen)
}
