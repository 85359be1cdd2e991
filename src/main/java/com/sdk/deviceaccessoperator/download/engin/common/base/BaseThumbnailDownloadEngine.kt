/*
 * Base for thumbnail engines. Subclasses supply the log tag and a cache lookup by file name.
 * getCacheResult reports a hit only when the cached result's uri names a file that still exists,
 * and then invokes callback with ERRCODE_SUCCESS_200.
 */
package com.sdk.deviceaccessoperator.download.engin.common.base

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.covercacher.data.ThumbnailResult
import logging2.AppLogger
import java.io.File

abstract class BaseThumbnailDownloadEngine {

    /**
     * Tag used for every log line written by the engine.
     */
    abstract fun simpleClassName(): String

    /**
     * 根据文件名，返回缓存的缩略图
     * @param fileName 缓存文件名
     */
    abstract fun getThumbnailFromCache(fileName: String): ThumbnailResult?

    /**
     * 命中缓存时回调缓存结果，返回是否命中缓存
     */
    fun getCacheResult(fileName: String, callback: (Int, ThumbnailResult) -> Unit): Boolean {
        getThumbnailFromCache(fileName)?.let { thumbnailResult ->
            val file = File(thumbnailResult.uri)
            // A cache entry whose file no longer exists counts as a miss. No callback is made, so
            // the caller goes on to download.
            if (file.exists()) {
                AppLogger.logInfo(
                    simpleClassName(),
                    "innerStartDownload from cache:$thumbnailResult"
                )
                callback.invoke(
                    DeviceErrorCode.ERRCODE_SUCCESS_200.code, thumbnailResult
                )
                return true
            } else {
                return false
            }
        } ?: return false
    }

}
