/*
 * Turns a stored archive download record into an ArchiveBusinessHandler for the shared cloud
 * download engine. createCloudBusinessHandler reads the record's times and JSON extension, writes
 * the first and last frame times to the state bean and marks it to wait for an I-frame, then
 * returns the handler. updateHandlerParams later pushes a new time range into that handler.
 */
package com.sdk.deviceaccessoperator.download.engin.common

import timeutil.DeviceTimeUtil
import com.sdk.common.utils.GsonUtils
import com.sdk.deviceaccessoperator.deviceCloud.business.ArchiveBusinessHandler
import com.sdk.deviceaccessoperator.download.engin.common.base.BaseCloudDownloadEngine
import com.sdk.deviceaccessoperator.download.engin.common.bean.CloudDownloadStateBean
import com.sdk.deviceaccessoperator.download.engin.common.model.DownloadExtension
import com.sdk.deviceaccessoperator.download.intf.DownLoadType
import app.video.clip.VideoClipTimeUtils
import logging2.AppLogger
import time.DeviceTime
import time.DeviceTimeRange

import app.outlined.AppHelpers

object ArchiveDownloadEngine :BaseCloudDownloadEngine() {

    override fun getDownloadEnginType(): DownLoadType =
        DownLoadType.CLOUD_ARCHIVE_PLAYBACK_DOWNLOAD

    override fun simpleClassName(): String {
        return ArchiveDownloadEngine::class.java.simpleName
    }

    /**
     * Logs and returns null when the record is missing or its extension can't be parsed into a
     * DownloadExtension, whether fromJson throws or returns null.
     */
    override fun createCloudBusinessHandler(cloudDownloadStateBean: CloudDownloadStateBean): ArchiveBusinessHandler? {
        val downloadInfo = cloudDownloadStateBean.downloadInfo
        if (downloadInfo ==null){
            AppLogger.logError(simpleClassName(), "setupDownLoadParams error downloadInfo is null")
            return null
        }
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
            AppLogger.logError(simpleClassName(), "setupDownLoadParams error extension is null")
            return null
        }

        // 这个是相对当前天的00：00：00，相对的秒数
        val baseTime = recordStartTime - DeviceTimeUtil.dayStart(DeviceTime(recordStartTime.toLong(),
            timeFormat)).timeSecond
        // The in-day offset is mapped through the clip list. Because recordStartTime - baseTime is
        // the day start, firstFrameTime becomes the day start plus the playable offset. If 3600
        // maps to 3700, it is the day start + 3700, an absolute time again.
        val realSectionStartTime = VideoClipTimeUtils.getPlayableTime(baseTime.toLong(), extension.videoClipList)

        AppLogger.logDebug(
            simpleClassName(),
            "setupDownLoadParams, realSectionStartTime = $realSectionStartTime" +
                    ", sectionStartTime = $recordStartTime" +
                    " \uff0c sectionEndTime = $recordEndTime"
        )

        // 如果有剪辑，需要转成绝对时戳之后的时间
        cloudDownloadStateBean.firstFrameTime = realSectionStartTime.toInt() + (recordStartTime - baseTime).toInt()
        // The end time is stored as recorded, without clip mapping.
        cloudDownloadStateBean.lastFrameTime = recordEndTime
        cloudDownloadStateBean.waitIFrame = true


        val archiveCloudHandler = ArchiveBusinessHandler(
            downloadInfo.downloadUUID,
            DeviceTimeRange(
                DeviceTime(recordStartTime.toLong(),
                    timeFormat) ,
                DeviceTime(recordEndTime.toLong(), timeFormat)))

        return  archiveCloudHandler
    }

    override fun updateHandlerParams(
        timeRange: DeviceTimeRange,
        cloudDownloadStateBean: CloudDownloadStateBean?
    ) {
        // Acts only when the bean exists and holds an ArchiveBusinessHandler; otherwise the call
        // does nothing.
        val cloudHandler = cloudDownloadStateBean?.cloudHandler

        val archiveCloudHandler = if (cloudHandler is ArchiveBusinessHandler) {
            cloudHandler
        } else {
            null
        }
        archiveCloudHandler?.setTimeRange(timeRange)
    }
}
