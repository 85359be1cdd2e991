package com.sdk.deviceaccessoperator.download.engin.common.base

import com.sdk.deviceaccessoperator.download.bean.DownloadInfo
import com.sdk.deviceaccessoperator.download.engin.common.bean.CloudDownloadStateBean
import com.beldevo.cloudstorage.CloudStorageSDK
import com.zalvolio.module.repository.common.TimeoutRequests
import com.zalvolio.module.repository.common.TimeoutRequests.resumeQuietly
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import logging2.AppLogger
import record.TimeResult
import stream.StreamTaskObserver
import time.DeviceTimeRange

open class BaseCloudDownloadEngine {


    /**
     * Creates the main cloud download task, writes its id into mainTaskId, and registers the state
     * bean only when the id is positive.
     */
    private suspend fun createDownloadTask(
        downloadInfo: DownloadInfo,
        streamObserver: StreamTaskObserver, mainTaskId: Ref.IntRef
    ) {
        val cloudDownloadStateBean = CloudDownloadStateBean(
            downloadInfo = downloadInfo,
            streamTaskObserver = streamObserver,
        )
        mainTaskId.element =
            withContext(Dispatchers.IO) {
                val cloudBusinessHandler = createCloudBusinessHandler(cloudDownloadStateBean)
                cloudDownloadStateBean.cloudHandler = cloudBusinessHandler
                // Waits up to 50000 ms; a timeout gives null, which becomes -1 below.
                val taskId = TimeoutRequests.doTaskWithTimeOut(
                    50000L,
                    CreateDownloadTaskCallback(cloudBusinessHandler,cloudDownloadStateBean,this@BaseCloudDownloadEngine)
                )
                taskId ?: -1
            }
        AppLogger.logDebug(
            simpleClassName(),
            "start DownloadTask ,taskId = ${mainTaskId.element} , downloadInfo = $downloadInfo"
        )
        val taskId=mainTaskId.element
        // Zero or -1 means no task, so nothing is added to downloadMap.
        if(taskId>0)
        {
            cloudDownloadStateBean.mainTaskId = taskId
            downloadMap[taskId] = cloudDownloadStateBean
        }
    }



    /**
     * Suspends until the handler answers: 0 after a video list arrives, -1 when there is no
     * handler or onError fires.
     */
    private suspend fun playNextSectionVideo(
        cloudDownloadStateBean: CloudDownloadStateBean,
        timeRange: DeviceTimeRange,
        mCloudStorageSDK: CloudStorageSDK,
        pCallBack: CloudStorageSDK.CloudStorageTaskObserverCallback,
        dwTaskId: Int,
        downloadInfo: DownloadInfo,
        clipStartTime: Long,
        dayStartSecond: Int
    ): Int = suspendCancellableCoroutine { resultCoroutine ->
        val cloudHandler = cloudDownloadStateBean.cloudHandler
        if (cloudHandler == null) {
            resultCoroutine.resumeQuietly(-1)
        } else {
            cloudHandler.startDownloadVideo(
                ossInfo = cloudDownloadStateBean.ossInfo,
                onSuccess = {
                    updateHandlerParams(timeRange, cloudDownloadStateBean)
                },
                onVideoList = { ossInfo: String, objNameListJson: String, lastRecord: TimeResult? ->
                    AppLogger.logDebug(simpleClassName(),"OnTaskErr cloudVideoListBean = $objNameListJson")
                    //平台有返回数据，才创建下载任务
                    var childTaskId = if (objNameListJson.isNotEmpty()) {
                        // Each section gets a fresh user param, saved on the bean before
                        // PlayCreate uses it.
                        val userParam = mCloudStorageSDK.incrementAndGetUserParam()
                        // This time is the lower bound for the seek below, so a seek never goes
                        // before the first returned record. For example, with firstSectionTime
                        // 3600, clipStartTime 120 and dayStartSecond 3000, the seek goes to 3600,
                        // not 3120. With no last record it is 0.
                        cloudDownloadStateBean.firstSectionTime =
                            (lastRecord?.time?.timeSecond ?: 0L).toInt()
                        cloudDownloadStateBean.mCurrentPlayUserParam = userParam
                        mCloudStorageSDK.PlayCreate(
                            objNameListJson,
                            ossInfo,
                            userParam,
                            pCallBack
                        )
                    } else {
                        -1
                    }
                    AppLogger.logDebug(
                        simpleClassName(),
                        "requestNextVideoList ,taskId = $dwTaskId"
                                + " ,childTaskId = $childTaskId , downloadInfo = $downloadInfo"
                    )
                    if (childTaskId > 0) {
                        cloudDownloadStateBean.childTaskId = childTaskId
                        AppLogger.logDebug(
                            simpleClassName(),
                            "requestNextVideoList,taskId = $dwTaskId  , childTaskId = $childTaskId"
                        )
                    }
                    val playSeekTime = Math.max(
                        cloudDownloadStateBean.firstSectionTime,
                        (clipStartTime.toInt() + dayStartSecond)
                    )
                    if (childTaskId > 0 && mCloudStorageSDK.CloudPlaySeek(
                            childTaskId,
                            playSeekTime,
                            mGetFrameKeyNum,
                            mOnlyKeyFrame
                        )
                    ) {
                        AppLogger.logDebug(
                            simpleClassName(),
                            "PlaySeek DownloadTask ,dwTaskId = $dwTaskId"
                                    + " ,childTaskId = $childTaskId," +
                                    "seekTime = ${clipStartTime.toInt() + dayStartSecond}, downloadInfo = $downloadInfo"
                        )
                    } else {
                        // This branch also covers an empty list, where no child task exists. The
                        // coroutine still resumes with 0.
                        AppLogger.logDebug(
                            simpleClassName(),
                            "PlaySeek DownloadTask ,but seek error"
                        )
                    }
                    resultCoroutine.resumeQuietly(0)
                },
                onError = {
                    resultCoroutine.resumeQuietly(-1)
                }
            )
        }
    }
}
