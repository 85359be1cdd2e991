package com.sdk.deviceaccessoperator.deviceCloud.business.inf

import com.sdk.common.utils.GsonUtils
import com.sdk.deviceaccessoperator.deviceCloud.business.DownloadThumbnailTask
import com.sdk.deviceaccessoperator.deviceCloud.business.data.VideoRefreshMode
import com.sdk.deviceaccessoperator.deviceCloud.core.inf.AbsCloudClient
import com.sdk.deviceaccessoperator.deviceCloud.core.inf.CloudClientObserver
import com.zalvolio.module.repository.common.TimeoutRequests
import com.zalvolio.module.repository.common.resumeQuietly
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import callbacks.AddDeviceIpCallback
import callbacks.Callback
import callbacks.ResultCallback
import callback.ResultCallback1
import callbacks.ResultCallback2
import logging2.AppLogger
import time.DeviceTimeRange
import timeinfo.DownloadTimeInfo
import kotlin.coroutines.CoroutineContext

abstract class WysAbsCloudBusinessHandler {
    /**
     * SupervisorJob keeps one failed play or download job from cancelling the others started on
     * this scope.
     */
    val scopeContext: CoroutineContext = Dispatchers.IO + SupervisorJob()
    val scope = CoroutineScope(scopeContext)

    /**
     * Stays null until assigned; while null, updateVideoList sends no request and onHasData is
     * never called.
     */
    var cloudClient: AbsCloudClient? = null
    var playTimeRange = DeviceTimeRange()

    fun isEmptyJsonList(json: String?): Boolean {
        // Treats null, "" and Gson's serialization of an empty list ("[]") as empty.
        return json.isNullOrEmpty() || json == GsonUtils.gson.toJson(emptyList<String>())
    }

    abstract fun getDeviceSn(observer: CloudClientObserver): String
    abstract fun prepareDevice(observer: CloudClientObserver)

    abstract suspend fun fetchDeviceData(): Any?

    /**
     * 开始下载
     * @param ossInfo 原OssInfo
     * @param onSuccess 下载前更新自定义参数
     * @param onVideoList 开始下载 ossInfo objNameListJson 首段时间
     */
    open fun startDownloadVideo(
        ossInfo: String?,
        onSuccess: (() -> Unit)?,
        onVideoList: (String, String, DownloadTimeInfo?) -> Unit,
        onError: () -> Unit
    ) {
        scope.launch(scopeContext + getExceptionHandler { onError() }) {
            fetchDeviceData()
            // Runs after the device data fetch and before the object name list is requested, so
            // the custom params are updated before that request.
            onSuccess?.invoke()
            val objNameListJson = getObjNameListJsonOnPlay()
            if (isEmptyJsonList(objNameListJson)) {
                onError.invoke()
                return@launch
            }
            // The caller's OSS info is passed on as it is (the cloud SDK takes an empty one); the
            // params argument is always null here, as in startPlay.
            onVideoList.invoke(ossInfo.orEmpty(), objNameListJson, null)
        }
    }

    /**
     * 开始下载/播放
     */
    open fun startPlay(deviceConnectStatusCallback: AddDeviceIpCallback, onLoading: Callback?, onConnected: ResultCallback1<Boolean>?) {
        // The exception handler sends uncaught failures of the launched block to onLoading.
        scope.launch(scopeContext + getExceptionHandler(onLoading)) {
            fetchDeviceData()
            val objNameListJson = getObjNameListJsonOnPlay()
            // The object name list is checked before OSS info is requested, so an empty list calls
            // onLoading once and skips the OSS lookup.
            if (isEmptyJsonList(objNameListJson)) {
                onLoading?.invoke()
                return@launch
            }
            val ossInfo = getOssInfoOnPlay()
            if (ossInfo.isEmpty()) {
                onLoading?.invoke()
                return@launch
            }
            // The params argument is always null here; startDownloadVideo passes null too.
            deviceConnectStatusCallback.invoke(ossInfo, objNameListJson, null)
        }
    }

    /**
     * 开始缩略图下载：首个片段 (ossInfo, firstSlice) 交给 onConnected，没有片段时 onLoading
     */
    open fun startDownloadThumbnail(onConnected: ResultCallback2?, onLoading: Callback?) {
        scope.launch(scopeContext + getExceptionHandler(onLoading)) {
            DownloadThumbnailTask(this@WysAbsCloudBusinessHandler, { onLoading?.invoke() }) { ossInfo, firstSlice ->
                onConnected?.invoke(ossInfo, firstSlice)
            }.execute()
        }
    }

    /**
     * 获取ossInfo
     */
    suspend fun getOssInfoOnPlay() = TimeoutRequests.doTaskWithTimeOut(50_000) { ossInfoOnPlay() } ?: ""

    /**
     * 获取firstSlice
     */
    suspend fun getFirstSliceOnPlay() = TimeoutRequests.doTaskWithTimeOut(50_000) { firstSliceOnPlay() } ?: ""

    /**
     * 获取ObjNameListJson
     */
    suspend fun getObjNameListJsonOnPlay() = TimeoutRequests.doTaskWithTimeOut(50_000) { objNameListJsonOnPlay() } ?: ""

    private suspend fun firstSliceOnPlay(): String = suspendCancellableCoroutine { continuation ->
        cloudClient?.dispatchClientTask { _, _, observer ->
            (observer as? CloudClientObserver)?.let { prepareDevice(it) }
            // The first slice is read from the same observer passed to prepareDevice.
            continuation.resumeQuietly((observer as? CloudClientObserver)?.let { getDeviceSn(it) } ?: "")
        } ?: run {
            AppLogger.logError(javaClass.simpleName, "getFirstSliceOnPlay error: cloudHandler null")
            // With no client the result is "", which the callers treat as an error.
            continuation.resumeQuietly("")
        }
    }

    private suspend fun objNameListJsonOnPlay(): String = suspendCancellableCoroutine { continuation ->
        cloudClient?.dispatchClientTask { _, objNameListJson, observer ->
            (observer as? CloudClientObserver)?.let { prepareDevice(it) }
            continuation.resumeQuietly(objNameListJson as? String ?: "")
        } ?: run {
            AppLogger.logError(javaClass.simpleName, "getObjNameListJsonOnPlay error: cloudHandler null")
            continuation.resumeQuietly("")
        }
    }

    /**
     * @return ossInfo
     */
    private suspend fun ossInfoOnPlay(): String = suspendCancellableCoroutine { continuation ->
        // Only resumed here when no cloud handler is set; otherwise getOssInfoOnPlay's timeout
        // gives "".
        if (cloudClient == null) {
            AppLogger.logError(javaClass.simpleName, "getOssInfoOnPlay error: cloudHandler null")
            continuation.resumeQuietly("")
        }
    }

    /**
     * 刷新下载地址：选中 sectionName 对应的片段后回调 onSuccess
     */
    fun refreshDownloadUrl(taskId: Int, sectionName: String, onSuccess: () -> Unit, onError: () -> Unit) {
        onPlayError(taskId, sectionName, { onSuccess() }, { onError() })
    }

    /**
     * 请求更多片段：onSectionTimeResult 得到下一片段的开始时间
     */
    fun requestMoreSection(
        sectionName: String,
        sectionStartTime: Int,
        isRequestSeek: Boolean,
        onSectionTimeResult: (Int?) -> Unit,
        onError: () -> Unit
    ) {
        onDataReceived(sectionName, sectionStartTime, isRequestSeek, { onSectionTimeResult(it) }, { onError() })
    }

    /**
     * 下载任务出错：片段结束时 onSectionEnd，播放结束时 onAllEnd(是否还有下一片段)，其余 onError
     */
    fun handleTaskErr(
        errType: Int,
        errCode: Int,
        userParam: Long,
        data: ByteArray?,
        dataLen: Int,
        onSectionEnd: () -> Unit,
        onAllEnd: (Boolean) -> Unit,
        onError: () -> Unit
    ) {
        handleOnCloudTaskErr(errType, errCode, userParam, data, dataLen, { onSectionEnd() }, { onError() }, { findNextSection(onAllEnd) })
    }

    /**
     * 播放器返回数据, 默认从 seekTime 继续
     */
    open fun onDataReceived(sectionName: String, seekTime: Int, isSeek: Boolean, onDataReceived: ResultCallback1<Int>, onNoData: Callback) {
        onDataReceived.invoke(seekTime)
    }

    /**
     * 播放出错，默认回调 onDataReceived
     */
    open fun onPlayError(playTime: Int, sectionName: String, onDataReceived: Callback, onNoData: Callback) {
        // By default a play error counts as handled; onNoData is never called here.
        onDataReceived.invoke()
    }

    /**
     * 播放状态回调，默认根据 frameType 分发回调
     */
    open fun onPlayStatus(
        scodeLo: Int,
        frameType: Int,
        timeStamp: Long,
        dataInfo: ByteArray?,
        dataInfoLen: Int,
        onCompleted: Callback,
        onSeek: ResultCallback,
        onError: Callback
    ) {
        // Default mapping: frameType 5 reports a seek, 6 reports completion, and any other value
        // reports an error. Subclasses override this to handle more types.
        when (frameType) {
            5 -> onSeek.invoke(true)
            6 -> onCompleted.invoke()
            else -> onError.invoke()
        }
    }

    /**
     * The task error as a play status: RequestMoreSection (6) calls onRetry, PlayEnd (5) calls
     * onFinish, and any other code goes to onError.
     */
    open fun handleOnCloudTaskErr(
        errType: Int,
        errCode: Int,
        timeStamp: Long,
        data: ByteArray?,
        dataLen: Int,
        onRetry: Callback?,
        onError: ResultCallback1<Int>?,
        onFinish: Callback?
    ) {
        onPlayStatus(errType, errCode, timeStamp, data, dataLen, { onRetry?.invoke() ?: Unit }, { onFinish?.invoke() ?: Unit }, { onError?.invoke(errCode) ?: Unit })
    }

    /**
     * 当前片段播放结束后是否还有下一片段，默认没有
     */
    open fun findNextSection(onSectionEnd: (Boolean) -> Unit) {
        onSectionEnd.invoke(false)
    }

    open fun updateVideoList(
        channel: Int,
        refreshMode: VideoRefreshMode,
        onNoData: Callback?,
        onHasData: ResultCallback1<Boolean>
    ) {
        // Runs before the request and even when cloudClient is null, so the cache is cleared
        // whatever the outcome.
        onNoData?.invoke()
        // Both callbacks prepare the device and report whether the object name list is non-empty.
        val callback = ResultCallback2 { objNameListJson, observer ->
            (observer as? CloudClientObserver)?.let { prepareDevice(it) }
            onHasData.invoke(!(objNameListJson as? String).isNullOrEmpty())
        }
        when (refreshMode) {
            VideoRefreshMode.VRM_CurrentVideo -> cloudClient?.refreshCurrentVideoList(channel, callback)
            VideoRefreshMode.VRM_MoreVideo -> cloudClient?.updateMoreVideoList(channel, callback)
        }
    }

    /**
     * Logs only the exception message, then calls onException.
     */
    protected fun getExceptionHandler(onException: Callback?): CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, exception ->
            AppLogger.logError(javaClass.simpleName, "CloudBusiness Exception:${exception.message}")
            onException?.invoke()
        }
}
