/*
 * When playback cannot continue at the current time, this reads the clip list from the download's
 * JSON extension and finds the next playable clip. It moves the state bean's frame window to that
 * clip and starts it through playNextSectionVideoBlock under a request timeout. The result is -1
 * for missing info, a parse failure or a timeout, 1 when no later clip is found, and otherwise the
 * block's own result.
 */
package com.sdk.deviceaccessoperator.download.engin.common.base

import com.zalvolio.module.repository.base.BaseRepository
import com.sdk.common.utils.GsonUtils
import com.sdk.deviceaccessoperator.download.engin.common.bean.CloudDownloadStateBean
import com.sdk.deviceaccessoperator.download.engin.common.model.DownloadExtension
import com.beldevo.cloudstorage.CloudStorageSDK
import com.zalvolio.module.repository.common.TimeoutRequests
import logging2.AppLogger
import time.DeviceTime
import time.DeviceTimeRange
import timeutil.DeviceTimeUtil
import app.video.clip.VideoClipTimeUtils
import java.util.Date
import app.outlined.AppHelpers

/**
 * 当前时间播放不了，找到下个有录像的片段开始播放的时间
 */
suspend fun BaseCloudDownloadEngine.playNextSectionVideo(
    downloadState: CloudDownloadStateBean,
    cloudDownloadStateBean: CloudDownloadStateBean,
    mCloudStorageSDK: CloudStorageSDK,
    pCallBack: CloudStorageSDK.CloudStorageTaskObserverCallback,
    dwTaskId: Int // 任务id
): Int {
    // Without downloadInfo there is no clip list, so the result is -1.
    val downloadInfo = downloadState.downloadInfo ?: return -1

    // 这里需要找到下一段有录像时间开始播放
    val videoClipList = try {
        GsonUtils.fromJson(
            downloadInfo.extension, DownloadExtension::class.java
        ).videoClipList
    } catch (e: Exception) {
        e.printStackTrace()
        // A parse failure and a null clip list both end with -1.
        null
    } ?: return -1

    // 片段时间以该基准时间（秒）为起点
    val baseTimeSecond = (DeviceTimeUtil.dayStartMillis(Date(cloudDownloadStateBean.lastDownloadFrameTime / 1000L)) / 1000).toInt();
    // Two divisions by 1000 give seconds. For example, 90_000_000_000 becomes 90_000 s, and
    // subtracting baseTimeSecond gives the offset passed to getClipEndTime.
    val lastDownloadFrameTimeSec = cloudDownloadStateBean.lastDownloadFrameTime / 1000 / 1000;

    // 检查播放的时间点，当前片段是否还有录像可以播放
    val endTime = VideoClipTimeUtils.getClipEndTime(
        lastDownloadFrameTimeSec - baseTimeSecond,
        videoClipList
    )
    // The end of the current clip is used as the starting point for finding the next playable
    // time.
    val startTime = VideoClipTimeUtils.getPlayableTime(
        endTime,
        videoClipList
    )

    // A startTime of 0 or less means there is nothing further to play, which is reported as 1
    // rather than as an error.
    if (startTime <= 0) return 1

    // 获取startTime开始的播放端点
    val eventEndTime = VideoClipTimeUtils.getClipEndTime(
        startTime,
        videoClipList
    )
    // A clip without a usable end time is also reported as 1.
    if (eventEndTime <= 0) return 1
    AppLogger.logDebug(
        simpleClassName(),
        "requestVideoList requestNextVideoList cloudDownloadStateView?.lastDownloadFrameTime = ${cloudDownloadStateBean.lastDownloadFrameTime}"
    )
    cloudDownloadStateBean.let {
        // firstFrameTime and lastFrameTime are both stored as absolute seconds.
        it.firstFrameTime = startTime.toInt() + baseTimeSecond
        it.lastFrameTime = eventEndTime.toInt() + baseTimeSecond
        // waitIFrame is set so that playback waits for the next key frame of the new clip.
        it.waitIFrame = true
    }
    AppLogger.logDebug(
        simpleClassName(),
        "requestVideoList requestNextVideoList clipStartTime = $startTime ， eventEndTime = $eventEndTime"
    )
    // When downloadInfo is null, format 0 is used for both ends of the range.
    val timeFormatInt = cloudDownloadStateBean.downloadInfo?.deviceTimeFormat ?: 0;
    val deviceTimeRang = DeviceTimeRange(
        DeviceTime(
            startTime + baseTimeSecond, AppHelpers.toDeviceTimeFormat(timeFormatInt)
        ), DeviceTime(
            eventEndTime + baseTimeSecond, AppHelpers.toDeviceTimeFormat(timeFormatInt)
        )
    )
    // A timeout gives null, which is turned into -1.
    return TimeoutRequests.doTaskWithTimeOut(BaseRepository.REQUEST_TIME_OUT) {
        playNextSectionVideoBlock(
            cloudDownloadStateBean,
            mCloudStorageSDK,
            pCallBack,
            dwTaskId,
            downloadInfo,
            startTime,
            baseTimeSecond,
            timeRange = deviceTimeRang
        )
    } ?: -1
}
