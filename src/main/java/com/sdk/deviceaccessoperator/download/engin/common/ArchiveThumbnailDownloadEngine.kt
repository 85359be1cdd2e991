/*
 * Fetches cloud-archive thumbnails for a task's time range. startDownload builds an
 * ArchiveDownloadBean and hands it to the base engine's innerStartDownload. It also passes a
 * lambda that registers an ArchiveBusinessHandler under the same download id. Cache lookups and
 * decoding are delegated to CloudArchiveThumbnailCache.
 */
package com.sdk.deviceaccessoperator.download.engin.common

import com.sdk.covercacher.data.ThumbnailResult
import com.sdk.covercacher.impl.CloudArchiveThumbnailCache
import com.sdk.deviceaccessoperator.deviceCloud.business.ArchiveBusinessHandler
import com.sdk.deviceaccessoperator.download.engin.common.base.BaseCloudThumbnailDownloadEngine
import com.sdk.deviceaccessoperator.download.intf.DownLoadType
import logging2.AppLogger
import time.DeviceTimeRange

object ArchiveThumbnailDownloadEngine : BaseCloudThumbnailDownloadEngine() {

    override fun getDownloadEnginType(): DownLoadType =
        DownLoadType.CLOUD_ARCHIVE_PLAYBACK_DOWNLOAD


    /**
     * The lookup is keyed by fileName alone.
     */
    override fun getThumbnailFromCache(fileName: String): ThumbnailResult? {
        return CloudArchiveThumbnailCache.instance.findCachedResult(fileName)
    }

    /**
     * Passes the raw bytes and the compress and cache flags straight to the cache, which reports a
     * code and a result through callback.
     */
    override fun decodeThumbnailData(pData: ByteArray?,
                                     fileName: String,
                                     isCompress: Boolean,
                                     isCache: Boolean,
                                     callback: (Int, ThumbnailResult) -> Unit) {
        AppLogger.logInfo(simpleClassName(), "Archive decodeThumbnailData start: $fileName, $isCompress", )
        CloudArchiveThumbnailCache.instance.generateThumbnail(
            pData,
            fileName,
            isCompress,
            isCache,
            callback
        )
    }

    override fun simpleClassName(): String {
        return ArchiveThumbnailDownloadEngine::class.java.simpleName
    }

    /**
     * Registers the handler under downloadId, the same id carried in the bean.
     */
    private fun initCloudArchiveBusinessHandler(downloadId: String ,
                                                cloudTaskId: String,
                                                deviceTimeRange: DeviceTimeRange) {
        val archiveCloudHandler = ArchiveBusinessHandler(
            cloudTaskId,
            deviceTimeRange )
        setCloudBizHandler(downloadId, archiveCloudHandler)
    }

    fun startDownload(cloudTaskId: String, deviceTimeRange: DeviceTimeRange,
                      sn: String = "",
                      chlIndex: Int = -1,
                      compressThumb: Boolean = true,
                      cacheThumb: Boolean = true,
                      callback: (Int, ThumbnailResult) -> Unit) {
        // The id joins the task, serial and channel. With the defaults, task t1 gives t1__-1, so
        // calls that differ only in other arguments share one id.
        val downloadId = "${cloudTaskId}_${sn}_${chlIndex}"
        val bean = ArchiveDownloadBean(
            downloadId,
            compressThumb,
            cacheThumb,
            cloudTaskId)
        // The handler is created through the lambda, so innerStartDownload decides when it runs.
        // The wrapped callback logs the result code before forwarding it.
        innerStartDownload(bean,
            initCloudBusinessHandler =  {
                initCloudArchiveBusinessHandler(downloadId, cloudTaskId, deviceTimeRange)
            },
            callback = { code, msg ->
                AppLogger.logInfo(simpleClassName(), "end innerStartDownload $code")
                callback.invoke(code, msg)
            })
    }
}
