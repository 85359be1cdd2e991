/*
 * Runs cloud playback, thumbnail download and video download as coroutines on one shared IO scope,
 * and supplies default handlers for player events. Subclasses supply the device serial, device
 * preparation and the data fetch. Each start method launches a block built from this handler and
 * the caller's callbacks, under an exception handler that is built with onError. The three getters
 * for play data each wait up to 50 seconds for their task and return an empty string when it gives
 * null. updateVideoList runs emptyCache first, then sends the refresh to cloudApi according to the
 * refresh mode.
 */
package com.sdk.deviceaccessoperator.deviceCloud.business.inf

import com.sdk.common.utils.GsonUtils
import com.sdk.deviceaccessoperator.deviceCloud.business.data.VideoRefreshMode
import com.sdk.deviceaccessoperator.deviceCloud.core.inf.AbsCloudClient
import com.sdk.deviceaccessoperator.deviceCloud.core.inf.CloudClientObserver
import com.zalvolio.module.repository.common.TimeoutRequests
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import nk.AddDeviceIpCallback
import nk.Callback
import nk.ResultCallback
import nk.ResultCallback2
import time.DeviceTimeRange
import kotlin.coroutines.CoroutineContext

abstract class WysAbsCloudBusinessHandler {
    /**
     * SupervisorJob keeps one failed launch from cancelling its sibling jobs or the scope.
     */
    private val ioContext: CoroutineContext = Dispatchers.IO + SupervisorJob()
    /**
     * All start methods launch here, so one handler's play and download jobs share this scope's
     * lifetime.
     */
    val scope = CoroutineScope(ioContext)
    var cache = DeviceTimeRange() // 当前视频列表获取的时间范围

    /**
     * While this is null, updateVideoList still runs emptyCache, but the safe calls skip the
     * refresh.
     */
    var cloudApi: AbsCloudClient? = null

    companion object {
        fun isEmptyJsonList(json: String?): Boolean {
            // True for null, for "", and for Gson's text for an empty list, "[]"; spaced text such
            // as "[ ]" counts as not empty.
            return json.isNullOrEmpty() || json == GsonUtils.gson.toJson(emptyList<String>())
        }
    }

    abstract fun getDeviceSn(observer: CloudClientObserver): String
    abstract fun prepareDevice(observer: CloudClientObserver)

    abstract suspend fun fetchDeviceData(): Any?

    /**
     * 获取ossInfo
     */
    suspend fun getOssInfoOnPlay() = TimeoutRequests.doTaskWithTimeOut(50_000, ossInfoOnPlayTask(this)) ?: ""

    /**
     * 获取firstSlice
     */
    suspend fun getFirstSliceOnPlay() = TimeoutRequests.doTaskWithTimeOut(50_000, firstSliceOnPlayTask(this)) ?: ""

    /**
     * 获取ObjNameListJson
     */
    suspend fun getObjNameListJsonOnPlay() = TimeoutRequests.doTaskWithTimeOut(50_000, objNameListJsonTask(this)) ?: ""

    /**
     * 开始下载/播放
     */
    open fun startPlay(callbackInfo: AddDeviceIpCallback, onError: Callback, onPlay: ResultCallback) {
        // The context adds the exception handler, so an exception thrown in the play block goes to
        // the handler built with onError.
        scope.launch(ioContext + getExceptionHandler(this@WysAbsCloudBusinessHandler, onError), block = startPlayBlock(this@WysAbsCloudBusinessHandler, onError, callbackInfo))
    }

    /**
     * 开始缩略图下载
     */
    open fun startDownloadThumbnail(onSuccess: ResultCallback2, onError: Callback) {
        scope.launch(ioContext + getExceptionHandler(this@WysAbsCloudBusinessHandler, onError), block = downloadThumbnailBlock(this@WysAbsCloudBusinessHandler, onError, onSuccess))
    }

    /**
     * 开始视频文件下载
     */
    open fun startDownloadVideo(localPath: String, onSuccess: Callback, addIpCallback: AddDeviceIpCallback, onError: Callback) {
        scope.launch(ioContext + getExceptionHandler(this@WysAbsCloudBusinessHandler, onError), block = downloadVideoBlock(this@WysAbsCloudBusinessHandler, onSuccess, onError, localPath, addIpCallback))
    }
    /* ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑ 1. 以下为对上述方法执行结果的处理 ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/

    /**
     * 播放状态回调，默认根据 frameType 分发回调
     */
    open fun onPlayStatus(
        scodeLo: Int,
        frameType: Int,
        timeStamp: Long,
        dataInfo: ByteArray,
        dataInfoLen: Int,
        onCompleted: Callback,
        onSeek: ResultCallback,
        onError: Callback
    ) {
        // Frame type 5 reports a seek with true and 6 reports completion; any other frame type,
        // such as 0, goes to onError.
        when (frameType) {
            5 -> onSeek.invoke(true)
            6 -> onCompleted.invoke()
            else -> onError.invoke()
        }
    }

    /**
     * 播放器返回数据, 默认通知继续
     */
    open fun onDataReceived(
        func: String?,
        data: Int,
        isIpc: Boolean,
        onNext: ResultCallback,
        onError: Callback
    ) {
        // Always continues with null, whatever func, data and isIpc hold.
        onNext.invoke(null)
    }

    /**
     * 播放出错，默认回调 onSuccess
     */
    open fun onPlayError(scode: Int, ex: String?, onSuccess: Callback, onError: Callback) {
        // By default every error code is reported as success.
        onSuccess.invoke()
    }

    open fun updateVideoList(
        devId: Int,
        refreshMode: VideoRefreshMode,
        emptyCache: Callback?,
        onHasData: ResultCallback
    ) {
        // Runs before the mode check and before the cloudApi null check, so the caller's cache is
        // cleared even when no refresh follows.
        emptyCache?.invoke()
        when (refreshMode) {
            VideoRefreshMode.VRM_CurrentVideo -> cloudApi?.refreshCurrentVideoList(
                devId,
                currentVideoCallback(this, onHasData)
            )

            VideoRefreshMode.VRM_MoreVideo -> cloudApi?.updateMoreVideoList(
                devId,
                moreVideoCallback(this, onHasData)
            )
        }
    }
}
