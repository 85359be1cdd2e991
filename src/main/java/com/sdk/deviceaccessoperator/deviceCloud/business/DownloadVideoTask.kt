/*
 * Refreshes device data, lets the caller update its parameters, then fetches the object-name JSON
 * list for playback and passes it to the download callback with an optional start time built from
 * the current section.
 */
package com.sdk.deviceaccessoperator.deviceCloud.business

import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.formatRecDevTime
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.getRecDevTime
import timeinfo.DownloadTimeInfo

/**
 * 下载视频任务类
 */
class DownloadVideoTask(
    private val handler: CloudStorageBusinessHandler,
    private val onUpdateParams: (() -> Unit)?,
    private val onError: () -> Unit,
    private val onDownload: (String, String, DownloadTimeInfo?) -> Unit
) {
    suspend fun execute() {
        handler.fetchDeviceData()
        //触发参数更新
        onUpdateParams?.invoke()
        // Fetched only after fetchDeviceData and the parameter callback have both run.
        val downloadMsg = handler.getObjNameListJsonOnPlay()
        if (handler.isEmptyJsonList(downloadMsg)) {
            onError.invoke()
            return
        }
        val section = handler.section
        // Without a current section the time info is null, and onDownload still runs.
        val downloadInfo = if (section != null) {
            DownloadTimeInfo(getRecDevTime(handler.getDate(), formatRecDevTime(section.startRecDevTime)))
        } else {
            null
        }
        onDownload.invoke("", downloadMsg, downloadInfo)
    }
}
