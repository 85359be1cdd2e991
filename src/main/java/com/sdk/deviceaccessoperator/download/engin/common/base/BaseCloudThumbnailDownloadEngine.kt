/*
 * Fetches cloud thumbnails. A cache lookup comes first. On a miss, a business handler registered
 * under the download id supplies storage info and an object name. From these an SDK task is
 * created and the thumbnail is requested. The SDK answers through OnThumbnailData or OnTaskErr
 * with the task id, which finds the pending request in downloadResultMap and passes the decoded
 * result, or an error, to the caller's callback. The caller's init lambda must register a handler
 * through setCloudBizHandler before the lookup, and every finished or failed request drops that
 * handler again.
 */
package com.sdk.deviceaccessoperator.download.engin.common.base

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.covercacher.data.ThumbnailResult
import com.sdk.deviceaccessoperator.deviceCloud.business.inf.WysAbsCloudBusinessHandler
import com.sdk.deviceaccessoperator.download.intf.DownLoadType
import com.beldevo.cloudstorage.CloudStorageSDK
import logging2.AppLogger
import util.FormatUtils
import java.util.concurrent.ConcurrentHashMap

abstract class BaseCloudThumbnailDownloadEngine : BaseThumbnailDownloadEngine(),
    CloudStorageSDK.CloudStorageThumbnailCallback {

    /**
     * Singleton SDK instance; it is an internal var so another instance can be assigned.
     */
    internal var mCloudStorageSDK: CloudStorageSDK =
        CloudStorageSDK.getInstance()
    /**
     * Pending requests keyed by the task id from CreateTask. Each callback removes its entry, so
     * only the first callback for a task reaches the caller; a task id not in the map produces no
     * callback.
     */
    internal val downloadResultMap = ConcurrentHashMap<Int, DownloadCloudThumbnailBean>()
    /**
     * Business handlers keyed by downloadId. An entry lives from setCloudBizHandler until the
     * request succeeds, fails or quit is called.
     */
    private val cloudHandlerMap = HashMap<String, WysAbsCloudBusinessHandler>()

    /**
     * Passes the SDK's own error code, with an empty ThumbnailResult, to the pending request's
     * callback.
     */
    override fun OnTaskErr(
        dwTaskId: Int,
        dwErrCode: Int,
        pUserParam: Long,
        pData: ByteArray?,
        dwDataLen: Int
    ) {
        AppLogger.logError(
            simpleClassName(),
            "CloudThumbnailDownload failed ${dwErrCode}"
        )
        val downloadCloudThumbnailBean =
            downloadResultMap.remove(dwTaskId)
        downloadCloudThumbnailBean?.callback?.invoke(
            dwErrCode, ThumbnailResult()
        )
        // The handler is removed here even though the task ended with an error, so a retry must
        // register it again.
        val id = downloadCloudThumbnailBean?.downloadBean?.downloadId ?: ""
        cloudHandlerMap.remove(id)
    }

    /**
     * Hands the received bytes to the subclass decoder together with the request's file name and
     * its compress and cache flags.
     */
    override fun OnThumbnailData(dwTaskId: Int, pData: ByteArray?, dwDataLen: Int, pUserParam: Long) {
        AppLogger.logInfo(simpleClassName(), "CloudThumbnailDownload OnThumbnailData:${dwTaskId}")
        val downloadCloudThumbnailBean =
            downloadResultMap.remove(dwTaskId)
        downloadCloudThumbnailBean?.let { bean ->
            pData?.let { data ->
                decodeThumbnailData(data, bean.fileName,
                    bean.downloadBean.compressThumb, bean.downloadBean.cacheThumb) { ret, thumbnailResult ->
                    AppLogger.logInfo(simpleClassName(), "decodeThumbnailData end:$ret, $thumbnailResult")
                    // The caller gets the decoder's result code unchanged, which is not always a
                    // success code.
                    bean.callback.invoke(ret, thumbnailResult)
                }
            } ?: run {
                AppLogger.logError(
                    simpleClassName(),
                    "saveThumbnailData failed pData null"
                )
                bean.callback.invoke(
                    DeviceErrorCode.ERRCODE_NULL.code, ThumbnailResult()
                )
            }
        }

        // The handler is removed right after decoding starts, without waiting for the decode
        // callback.
        val id = downloadCloudThumbnailBean?.downloadBean?.downloadId ?: ""
        cloudHandlerMap.remove(id)
    }

    fun getCloudBizHandler(downloadId: String): WysAbsCloudBusinessHandler? {
        return cloudHandlerMap[downloadId]
    }

    fun setCloudBizHandler(downloadId: String, cloudBizHandler: WysAbsCloudBusinessHandler) {
        this.cloudHandlerMap[downloadId] = cloudBizHandler
    }

    /**
     * Implemented by subclasses to turn raw thumbnail bytes into a ThumbnailResult and report a
     * result code through callback.
     */
    abstract fun decodeThumbnailData(
        pData: ByteArray?,
        fileName: String,
        isCompress: Boolean = true,
        isCache: Boolean = true,
        callback: (Int, ThumbnailResult) -> Unit
    )

    /**
     * After quit, later SDK callbacks find no pending bean, so callers of requests still in flight
     * are never called back.
     */
    fun quit() {
        cloudHandlerMap.clear()
        downloadResultMap.clear()
    }

    fun innerStartDownload(
        downloadBean: DownloadBean,
        initCloudBusinessHandler: () -> Unit,
        callback: (Int, ThumbnailResult) -> Unit
    ) {
        // The cache name includes the compress flag. For example, compressThumb true gives
        // toFileName(id) + "_true.jpg", so compressed and uncompressed thumbnails are cached
        // apart.
        val fileName = FormatUtils.toFileName(downloadBean.downloadId)
            .plus("_").plus(downloadBean.compressThumb).plus(".jpg")
        // 根据downloadId判断有没有缓存
        val ret = getCacheResult(fileName, callback)
        // On a hit, getCacheResult has already invoked callback with the cached result.
        if (ret) return

        // 缓存不存在，执行云相册的逻辑
        initCloudBusinessHandler.invoke()

        // initCloudBusinessHandler must have stored a handler under this downloadId. Otherwise the
        // request ends here with ERRCODE_NULL.
        val cloudBizHandler = getCloudBizHandler(downloadBean.downloadId)
            ?: run {
                AppLogger.logError(
                    simpleClassName(),
                    "innerStartDownload error: cloudBizHandler is null"
                )
                callback.invoke(
                    DeviceErrorCode.ERRCODE_NULL.code,
                    ThumbnailResult()
                )
                return
            }
        // The first lambda receives the storage info and the object name, and both are cast to
        // String. The second lambda handles handler errors.
        cloudBizHandler.startDownloadThumbnail({ ossInfo, objNameListJson ->
            val objName = objNameListJson as String

            val result = mCloudStorageSDK.CreateTask(
                objName, ossInfo as String, 0, this
            )
            AppLogger.logInfo(
                simpleClassName(),
                "innerStartDownload CreateTask $result"
            )
            // A task id of 0 or less means the SDK could not create the task, so the handler is
            // dropped and the caller gets ERRCODE_NULL.
            if (result <= 0) {
                AppLogger.logInfo(
                    simpleClassName(),
                    "innerStartDownload error, taskId:${result}"
                )
                cloudHandlerMap.remove(downloadBean.downloadId)
                callback.invoke(
                    DeviceErrorCode.ERRCODE_NULL.code, ThumbnailResult()
                )
            } else {
                // The request is stored before RequestCloudThumbnail so that the SDK callback for
                // this task id can find it.
                downloadResultMap.put(result,
                    DownloadCloudThumbnailBean(fileName, downloadBean, callback))

                AppLogger.logInfo(
                    simpleClassName(),
                    "innerStartDownload RequestCloudThumbnail $result, $objName, $ossInfo"
                )
                mCloudStorageSDK.RequestCloudThumbnail(result)
            }
        }, {
            AppLogger.logError(
                simpleClassName(), "innerStartDownload onError"
            )
            cloudHandlerMap.remove(downloadBean.downloadId)
            callback.invoke(
                DeviceErrorCode.ERRCODE_NULL.code, ThumbnailResult()
            )
        })
    }

    /**
     * Tells callers which DownLoadType this engine serves.
     */
    abstract fun getDownloadEnginType(): DownLoadType
}
