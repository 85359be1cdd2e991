/*
 * Downloads cloud-storage thumbnails through the base engine's innerStartDownload. startDownload
 * builds a request bean under a composite download id. It also passes a hook that registers a
 * CloudStorageBusinessHandler for that id, and it wraps the caller's callback with a log line. The
 * decodeThumbnailData and getThumbnailFromCache overrides both hand their work to the shared
 * CloudThumbnailCache helper.
 */
package com.sdk.deviceaccessoperator.download.engin.common

import com.sdk.covercacher.data.ThumbnailResult
import com.sdk.covercacher.database.CloudThumbnailInfo
import com.sdk.covercacher.impl.CloudThumbnailCache
import com.sdk.deviceaccessoperator.deviceCloud.business.CloudStorageBusinessHandler
import com.sdk.deviceaccessoperator.download.engin.common.base.BaseCloudThumbnailDownloadEngine
import com.sdk.deviceaccessoperator.download.intf.DownLoadType
import time.DeviceTimeRange
import java.io.File
import logging2.AppLogger
import unnamed.TextUtils2

/**
 * 云存储缩略图下载服务类
 * 主要业务 从远端下载数据到本地
 * */

object CloudThumbnailDownloadEngine : BaseCloudThumbnailDownloadEngine() {

    fun startDownload(
        sn: String = "",
        chlIndex: Int = -1,
        storageId: String,
        eventId: String,
        deviceTimeRange: DeviceTimeRange,
        compressThumb: Boolean = true,
        cacheThumb: Boolean = true,
        callback: (Int, ThumbnailResult) -> Unit
    ) {
        // The id joins storageId, eventId, sn and chlIndex with underscores. For example, storage
        // "s1" and event "e2" with the defaults sn "" and chlIndex -1 give "s1_e2__-1". The same
        // id keys both the bean and the business handler.
        val downloadId =
            storageId + "_" + eventId + "_" + sn + "_" + chlIndex
        // The handler registration is passed as a lambda, so it runs only when innerStartDownload
        // invokes it. The wrapped callback logs the result code and then forwards both values
        // unchanged.
        innerStartDownload(
            CloudThumbnailDownloadBean(
                downloadId,
                compressThumb,
                cacheThumb,
                sn,
                chlIndex,
                storageId,
                eventId,
                deviceTimeRange
            ),
            initCloudBusinessHandler = {
                initCloudStorageBusinessHandler(downloadId,sn,chlIndex,storageId, eventId,deviceTimeRange)
            },
            callback = { resultCode, result ->
                AppLogger.logInfo(
                    ArchiveThumbnailDownloadEngine.simpleClassName(),
                    TextUtils2.concatIntAndString(
                        resultCode,
                        "end innerStartDownload "
                    )
                )
                callback.invoke(resultCode, result)
            }
        )
    }

    fun initCloudStorageBusinessHandler(
        downloadId: String,
        sn: String,
        chlIndex: Int,
        storageId: String,
        eventId: String,
        deviceTimeRange: DeviceTimeRange
    ) {
        // Registers the handler under downloadId. The constructor takes deviceTimeRange before
        // storageId and eventId, which differs from this method's parameter order.
        setCloudBizHandler(
            downloadId,
            CloudStorageBusinessHandler(
                sn, chlIndex, deviceTimeRange,
                storageId, eventId
            )
        )
    }

    override fun simpleClassName(): String = "CloudThumbnailDownloadEngine"

    override fun getDownloadEnginType(): DownLoadType =
        DownLoadType.CLOUD_STORAGE_PLAYBACK_DOWNLOAD

    /**
     * 解码数据
     * */
    override fun decodeThumbnailData(
        pData: ByteArray?,
        fileName: String,
        isCompress: Boolean,
        isCache: Boolean,
        callback: (Int, ThumbnailResult) -> Unit
    ) {
        AppLogger.logInfo(simpleClassName(), "CloudThumbnail decodeThumbnailData start: $fileName, $isCompress")
        // Decoding, compression and caching all go to the shared cache helper, which reports back
        // through the same callback.
        CloudThumbnailCache.cacheHelper.generateThumbnail(pData, fileName, isCompress, isCache, callback)
    }

    /**
     * Checks the in-memory LRU cache first. On a miss it queries the persistent store and converts
     * the first match into a ThumbnailResult. It returns null when the store has no match.
     */
    override fun getThumbnailFromCache(fileName: String): ThumbnailResult? {
        // A null filePath becomes an empty path. The size is read from the file on disk, and
        // File.length gives 0 when that file does not exist.
        return CloudThumbnailCache.cacheHelper.lruCache.get(fileName)
            ?: (CloudThumbnailCache.cacheHelper.cacheStore.findThumbnails(fileName) as MutableList<CloudThumbnailInfo>).getOrNull(
                0
            )?.let { cloudThumbnailInfo ->
                ThumbnailResult(
                    thumbnailFilePath = cloudThumbnailInfo.filePath ?: "",
                    thumbnailCreateTime = cloudThumbnailInfo.fileCreateTime,
                    thumbnailSize = File(cloudThumbnailInfo.filePath ?: "").length()
                )
            }
    }

}
