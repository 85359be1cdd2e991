package com.sdk.deviceaccessoperator.deviceCloud.business.inf

import com.bumptech.glide.c_2
import com.sdk.deviceaccessoperator.deviceCloud.core.inf.DeviceData
import com.zalvolio.module.repository.common.resumeQuietly
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.AppLogger

abstract class WysAbsCloudBusinessHandler {
    /**
     * @param onPlay 开始播放 ossInfo objNameListJson params
     */
    open suspend fun startPlay(onPlay: (String, String, String?) -> Unit, onError: () -> Unit) {
        fetchDeviceData()
        val objNameListJson = getObjNameListJsonOnPlay()
        // The object name list is checked before OSS info is requested, so an empty list calls
        // onError once and skips the OSS lookup.
        if (isEmptyJsonList(objNameListJson)) {
            onError.invoke()
            return
        }
        val ossInfo = getOssInfoOnPlay()
        if (ossInfo.isEmpty()) {
            onError.invoke()
            return
        }
        // The params argument is always null here; startDownloadVideo passes null too.
        onPlay.invoke(ossInfo, objNameListJson, null)
    }

    /**
     * @param szOSSInfoJson 原OssInfo
     * @param onUpdateParams 下载前更新自定义参数
     * @param onDownload 开始下载 ossInfo objNameListJson params
     */
    suspend fun startDownloadVideo(
        szOSSInfoJson: String?,
        onUpdateParams: (() -> Unit)?,//更新params
        onDownload: (String, String, String?) -> Unit,
        onError: () -> Unit
    ) {
        fetchDeviceData()
        // Runs after the device data fetch and before the object name list is requested, so the
        // custom params are updated before that request.
        onUpdateParams?.invoke()
        val objNameListJson = getObjNameListJsonOnPlay()
        if (isEmptyJsonList(objNameListJson)) {
            onError.invoke()
            return
        }
        // A non-empty caller-supplied OSS info is used as is; null or empty falls back to the same
        // lookup startPlay uses.
        val ossInfo = szOSSInfoJson.takeIf { !it.isNullOrEmpty() }?: getOssInfoOnPlay()
        if (ossInfo.isEmpty()) {
            onError.invoke()
            return
        }
        onDownload.invoke(ossInfo, objNameListJson, null)
    }

    suspend fun startDownloadThumbnail(onError: () -> Unit, onDownload: (String, String) -> Unit) {
        val firstSlice = getFirstSliceOnPlay()
        if (firstSlice.isEmpty()) {
            onError.invoke()
            return
        }
        val ossInfo = getOssInfoOnPlay()
        if (ossInfo.isEmpty()) {
            onError.invoke()
            return
        }
        onDownload.invoke(ossInfo, firstSlice)
    }

    protected suspend fun getFirstSliceOnPlay(): String = suspendCancellableCoroutine { continuation ->
        cloudApi?.dispatchClientTask { _, _, szDeviceDataJson ->
            prepareDevice(szDeviceDataJson)
            // The first slice is the device SN read from the same device data passed to
            // prepareDevice.
            continuation.resumeQuietly(getDeviceSn(szDeviceDataJson))
        } ?: run {
            AppLogger.logError(c_2.g(this), "getFirstSliceOnPlay error: cloudHandler null")
            // With no cloudApi the result is "", which startDownloadThumbnail treats as an error.
            continuation.resumeQuietly("")
        }
    }

    protected suspend fun getObjNameListJsonOnPlay(): String = suspendCancellableCoroutine { continuation ->
        cloudApi?.dispatchClientTask { _, objNameListJson, szDeviceDataJson ->
            prepareDevice(szDeviceDataJson)
            continuation.resumeQuietly(objNameListJson)
        } ?: run {
            AppLogger.logError(c_2.g(this), "getObjNameListJsonOnPlay error: cloudHandler null")
            continuation.resumeQuietly("")
        }
    }

    /**
     * @return ossInfo
     */
    private suspend fun getOssInfoOnPlay(): String = suspendCancellableCoroutine { continuation ->
        // Only resumed here when no cloud handler is set.
        if (cloudApi == null) {
            AppLogger.logError(c_2.g(this), "getOssInfoOnPlay error: cloudHandler null")
            continuation.resumeQuietly("")
        }
    }

    fun updateVideoList(
        onHasData: (Boolean) -> Unit
    ): Pair<(String, DeviceData?) -> Unit, (String, DeviceData?) -> Unit> {
        val firstCallback: (String, DeviceData?) -> Unit = { objNameListJson, szDeviceDataJson ->
            prepareDevice(szDeviceDataJson)
            onHasData.invoke(objNameListJson.isNotEmpty())
        }
        val secondCallback: (String, DeviceData?) -> Unit = { objNameListJson, szDeviceDataJson ->
            prepareDevice(szDeviceDataJson)
            onHasData.invoke(objNameListJson.isNotEmpty())
        }
        // Both callbacks prepare the device and report whether the object name list is non-empty.
        return firstCallback to secondCallback
    }

    /**
     * Logs only the exception message, then calls onException.
     */
    protected fun getExceptionHandler(onException: () -> Unit): CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, exception ->
            AppLogger.logError(c_2.g(this), "CloudBusiness Exception:${exception.message}")
            onException.invoke()
        }
}
