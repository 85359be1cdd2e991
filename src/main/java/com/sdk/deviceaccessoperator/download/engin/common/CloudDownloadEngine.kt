/*
 * Turns a stored cloud-storage download record into a CloudStorageBusinessHandler for the shared
 * cloud download engine. It follows the archive engine's steps: it parses the extension, derives
 * the first frame time from the clip list, and sets the last frame time and the I-frame wait. It
 * builds the handler from the device id and channel index instead. updateHandlerParams is empty,
 * so a later change of time range does not reach this handler.
 */
package com.sdk.deviceaccessoperator.download.engin.common

import timeutil.DeviceTimeUtil
import com.sdk.common.utils.GsonUtils
import com.sdk.deviceaccessoperator.deviceCloud.business.CloudStorageBusinessHandler
import com.sdk.deviceaccessoperator.deviceCloud.business.inf.WysAbsCloudBusinessHandler
import com.sdk.deviceaccessoperator.download.engin.common.base.BaseCloudDownloadEngine
import com.sdk.deviceaccessoperator.download.engin.common.bean.CloudDownloadStateBean
import com.sdk.deviceaccessoperator.download.engin.common.model.DownloadExtension
import com.sdk.deviceaccessoperator.download.intf.DownLoadType
import app.video.clip.VideoClipTimeUtils
import logging2.AppLogger
import time.DeviceTime
import time.DeviceTimeRange

import app.outlined.AppHelpers

object CloudDownloadEngine :BaseCloudDownloadEngine() {


    override fun getDownloadEnginType(): DownLoadType =
        DownLoadType.CLOUD_STORAGE_PLAYBACK_DOWNLOAD

    override fun simpleClassName(): String {
        return CloudDownloadEngine::class.java.simpleName
    }

    /**
     * Logs and returns null for a missing record or an unparsable extension. These log lines carry
     * ArchiveDownloadEngine's tag, not this engine's.
     */
    override fun createCloudBusinessHandler(cloudDownloadStateBean: CloudDownloadStateBean): WysAbsCloudBusinessHandler? {
        val downloadInfo = cloudDownloadStateBean.downloadInfo
        if (downloadInfo ==null){
            AppLogger.logError(ArchiveDownloadEngine.simpleClassName(), "setupDownLoadParams error downloadInfo is null")
            return null
        }
        val devId = downloadInfo.devId
        val chIndex = downloadInfo.chIndex
        val recordStartTime = downloadInfo.recordStartTime
        val recordEndTime = downloadInfo.recordEndTime
        val timeFormat = AppHelpers.toDeviceTimeFormat(downloadInfo.deviceTimeFormat)

        var extension: DownloadExtension? = null
        try {
            extension = GsonUtils.fromJson(downloadInfo.extension,DownloadExtension::class.java)
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
        if (extension == null) {
            AppLogger.logError(ArchiveDownloadEngine.simpleClassName(), "setupDownLoadParams error extension is null")
            return null
        }

        // 这个是相对当前天的00：00：00，相对的秒数
        val baseTime = recordStartTime - DeviceTimeUtil.dayStart(DeviceTime(recordStartTime.toLong(),
            timeFormat)).timeSecond
        // Since recordStartTime - baseTime recovers the day start, a clip list that maps 7200 to
        // 7300 makes firstFrameTime the day start + 7300, an absolute time.
        val realSectionStartTime = VideoClipTimeUtils.getPlayableTime(baseTime.toLong(), extension.videoClipList)

        AppLogger.logDebug(
            ArchiveDownloadEngine.simpleClassName(),
            "setupDownLoadParams, realSectionStartTime = $realSectionStartTime" +
                    ", sectionStartTime = $recordStartTime" +
                    " \uff0c sectionEndTime = $recordEndTime"
        )

        // 如果有剪辑，需要转成绝对时戳之后的时间
        cloudDownloadStateBean.firstFrameTime = realSectionStartTime.toInt() + (recordStartTime - baseTime).toInt()
        // The end time is kept as recorded, without clip mapping.
        cloudDownloadStateBean.lastFrameTime = recordEndTime
        cloudDownloadStateBean.waitIFrame = true
        // Unlike the archive handler, this handler is addressed by device and channel rather than
        // by a download UUID.
        val cloudStorageHandler = CloudStorageBusinessHandler(
            devId ,
            chIndex,
            DeviceTimeRange(
                DeviceTime(recordStartTime.toLong(), timeFormat),
                DeviceTime(recordEndTime.toLong(), timeFormat)))

        return cloudStorageHandler
    }

    override fun updateHandlerParams(
        timeRange: DeviceTimeRange,
        cloudDownloadStateBean: CloudDownloadStateBean?
    ) {
        // do nothing
    }
}
