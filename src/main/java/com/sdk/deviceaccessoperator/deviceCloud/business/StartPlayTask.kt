/*
 * Starts playback for the handler's current date in two stages: a cached status check that can
 * stop early, then fetching the play list and passing it to onPlay with an optional section start
 * time.
 */
package com.sdk.deviceaccessoperator.deviceCloud.business

import app.util.ConcatAndCallUtils
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccessoperator.deviceCloud.business.section.WysCloudStorageSectionHandler
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.formatRecDevTime
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.getRecDevTime
import timeinfo.PlayTimeInfo

/**
 * 开始播放任务
 */
class StartPlayTask(
    private val handler: CloudStorageBusinessHandler,
    private val onStatusError: (Int) -> Unit,
    private val onError: () -> Unit,
    private val onPlay: (String, String, PlayTimeInfo?) -> Unit
) {
    suspend fun execute() {
        val date = handler.getDate()
        // A missing cache entry counts as success, so an uncached key goes straight on to
        // playback.
        val totalCount = WysCloudStorageSectionHandler.totalCountCache[
            WysCloudStorageSectionHandler.buildCacheKey(handler.channel, handler.sn, date)
        ] ?: DeviceErrorCode.ERRCODE_SUCCESS_200.code
        if (totalCount != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            //状态异常，回调错误码
            ConcatAndCallUtils.deliverCode(totalCount, onStatusError)
            //尝试刷新事件列表
            WysCloudStorageSectionHandler.getSectionList(
                handler.sn,
                handler.channel,
                handler.getDate(),
                handler.storageId,
                TryRefreshEventsCallback.noOpCallback
            )
            return
        }
        handler.fetchDeviceData()
        val playMsg = handler.getObjNameListJsonOnPlay()
        // An empty list ends the task with onError; onPlay is not called.
        if (handler.isEmptyJsonList(playMsg)) {
            onError.invoke()
            return
        }
        val section = handler.section
        // Start time combines the handler date with the section's formatted startRecDevTime; no
        // section gives null.
        val playInfo = if (section != null) {
            PlayTimeInfo(getRecDevTime(handler.getDate(), formatRecDevTime(section.startRecDevTime)))
        } else {
            null
        }
        onPlay.invoke("", playMsg, playInfo)
    }
}
