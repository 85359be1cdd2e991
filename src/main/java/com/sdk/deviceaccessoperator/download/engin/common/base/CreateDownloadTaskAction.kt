/*
 * Suspends until the cloud handler answers, then creates an SDK play task and resumes with its id,
 * or with -1 when there is no handler or the handler fails.
 */
package com.sdk.deviceaccessoperator.download.engin.common.base

import com.sdk.deviceaccessoperator.deviceCloud.business.inf.WysAbsCloudBusinessHandler
import com.sdk.deviceaccessoperator.download.engin.common.bean.CloudDownloadStateBean
import com.zalvolio.module.repository.common.resumeQuietly
import logging2.AppLogger
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun createDownloadTaskAction(
    cloudHandler: WysAbsCloudBusinessHandler?,
    cloudDownloadStateBean: CloudDownloadStateBean,
    engine: BaseCloudDownloadEngine
): Int = suspendCancellableCoroutine<Int> { resultCoroutine ->
    if (cloudHandler == null) {
        // Without a handler no task can start, so -1 serves as the failure result.
        resultCoroutine.resumeQuietly(-1)
    } else {
        cloudHandler.startDownloadVideo(
            null,
            null,
            { ossInfo, objNameListJson, sectionInfo ->
                cloudDownloadStateBean.ossInfo = ossInfo

                // Each task gets a fresh user param, kept in the bean so that cancelTaskAction can
                // pass it to PlayDestroy.
                val userParam = engine.mCloudStorageSDK.incrementAndGetUserParam()
                // Start of the first section in seconds, or 0 when section info or its time is
                // absent.
                cloudDownloadStateBean.firstSectionTime = sectionInfo?.time?.timeSecond?.toInt() ?: 0
                cloudDownloadStateBean.mCurrentPlayUserParam = userParam

                AppLogger.logDebug(
                    engine.simpleClassName(),
                    "DownloadTask ,PlayCreate:  objNameListJson = $objNameListJson, ossInfo = $ossInfo"
                )
                val dwTaskId = engine.mCloudStorageSDK
                    .PlayCreate(objNameListJson, ossInfo, userParam, engine)
                resultCoroutine.resumeQuietly(dwTaskId)
            },
            {
                AppLogger.logError(engine.simpleClassName(), "start CloudVideo Download error")
                // Handler errors also resolve to -1 rather than throwing to the caller.
                resultCoroutine.resumeQuietly(-1)
            }
        )
    }
}
