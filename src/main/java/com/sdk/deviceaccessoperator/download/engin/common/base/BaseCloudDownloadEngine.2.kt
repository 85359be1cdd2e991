/*
 * Links the cloud storage SDK's task callbacks to per-download state kept in downloadMap, one
 * CloudDownloadStateBean per main task. Each SDK callback first maps the task id it receives back
 * to a downloadMap key, then hands the work to that bean's cloudHandler; follow-up work is
 * launched on the engine's own coroutine scope. Task creation, next-section playback and
 * more-section requests instead block the calling thread with runBlocking on Dispatchers.IO until
 * their suspend helpers finish. Subclasses supply the handler, the handler's time-range update,
 * the engine type and the class name used in log tags. Observers registered here are told about
 * saved records, and quit() cancels the scope, closes its thread and drops every observer.
 */
package com.sdk.deviceaccessoperator.download.engin.common.base

import com.zalvolio.module.repository.base.BaseRepository
import com.bumptech.glide.c_2
import com.sdk.common.datadefine.mediautils.bean.AVPack
import com.sdk.common.utils.GsonUtils
import com.sdk.deviceaccessoperator.deviceCloud.business.data.VideoRefreshMode
import com.sdk.deviceaccessoperator.deviceCloud.business.inf.AbsCloudBusinessHandler
import com.sdk.deviceaccessoperator.download.bean.DownloadInfo
import com.sdk.deviceaccessoperator.download.bean.RecordInfo
import com.sdk.deviceaccessoperator.download.engin.common.bean.CloudDownloadStateBean
import com.sdk.deviceaccessoperator.download.engin.common.model.DownloadExtension
import com.sdk.deviceaccessoperator.download.intf.DownLoadType
import com.beldevo.cloudstorage.CloudStorageSDK
import com.zalvolio.module.repository.common.TimeoutRequests
import support.refreshVideo
import app.video.clip.VideoClipTimeUtils
import engine.DownloadEngine
import engine.DownloadObserver
import stream.StreamTaskObserver
import app.download.DownloadListener
import logging2.AppLogger
import time.DeviceTime
import time.DeviceTimeRange
import app.outlined.AppHelpers
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock

abstract class BaseCloudDownloadEngine : DownloadEngine, CloudStorageSDK.CloudStorageTaskObserverCallback {

    /**
     * Every read and write of this list in this class takes observerLock first, so registration
     * and notification from different threads do not overlap.
     */
    private val observers = mutableListOf<DownloadObserver>()
    private val observerLock = ReentrantLock()

    /**
     * Passed together with mGetFrameKeyNum to both CloudPlaySeek and PlayContinueDownload, so the
     * two calls always ask for frames the same way.
     */
    var mOnlyKeyFrame = false
    /**
     * Only executeDownloadTask and sendPlaybackIndex use this field; the callbacks and
     * updateMoreSection call CloudStorageSDK.getInstance() directly, so assigning another instance
     * here does not redirect their replies.
     */
    var mCloudStorageSDK: CloudStorageSDK = CloudStorageSDK.getInstance()
    /**
     * Holds the last main task id passed to executeDownloadTask; it is set there even when that
     * call returns early for lack of download info.
     */
    private var curTaskId = -1

    /**
     * 请注意这里的key是mainTaskId，不是dwTaskId！
     */
    val downloadMap = ConcurrentHashMap<Int, CloudDownloadStateBean>()
    /**
     * Sent to the SDK as the frame count on every seek and continue-download request.
     */
    val mGetFrameKeyNum = 4/*we only need 4 I Frame*/
    /**
     * Backs coroutineScope with one thread, so coroutines launched on the scope without their own
     * dispatcher share that thread; quit() closes it.
     */
    private val coroutineScopeDispatcher: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    /**
     * SupervisorJob keeps one failing launched coroutine from cancelling the others in the scope.
     */
    private val coroutineScope = CoroutineScope(
        SupervisorJob() + coroutineScopeDispatcher + CoroutineName("CloudDownloadEngineCoroutineScope")
    )

    /**
     * Progress listeners are ignored; this engine reports through StreamTaskObserver and
     * DownloadObserver instead.
     */
    override fun setDownloadProgressObserver(taskId: Int, listener: DownloadListener?) = Unit

    /**
     * 根据子任务id或主任务id查找主任务id，找不到时返回传入的id
     */
    private fun findMainTaskIdByDWTaskId(
        dwTaskId: Int,
        downloadMap: ConcurrentHashMap<Int, CloudDownloadStateBean>
    ): Int {
        // Stays -1 when no entry matches, and the id passed in is then returned unchanged.
        var mainTaskId = -1
        for (entry in downloadMap.entries) {
            // An entry matches when its mainTaskId equals the id, or when it has a child
            // (childTaskId not -1) equal to the id; if several entries match, the last one
            // iterated wins.
            if (entry.value.mainTaskId != dwTaskId &&
                (entry.value.childTaskId == -1 || entry.value.childTaskId != dwTaskId)
            ) {
                continue
            }
            mainTaskId = entry.value.mainTaskId
            val childTaskId = entry.value.childTaskId
            if (mainTaskId > childTaskId) {
                mainTaskId = childTaskId
            }
        }
        return if (mainTaskId != -1) mainTaskId else dwTaskId
    }

    fun updateMoreSection(
        dwTaskId: Int,
        cloudDownloadStateBean: CloudDownloadStateBean?,
        sectionStartTime: Int
    ) {
        // No bean or no download info means no reply is sent to the SDK at all, unlike the later
        // failure paths.
        val downloadInfo = cloudDownloadStateBean?.downloadInfo ?: return
        val deviceTimeFormat = downloadInfo.deviceTimeFormat
        // Both the record end and the section start are measured as seconds from
        // dayStartTime.timeSecond, so they can be compared with the clip list's times.
        val dayStartTime = c_2.N(
            DeviceTime(
                sectionStartTime.toLong(),
                AppHelpers.toDeviceTimeFormat(deviceTimeFormat)
            )
        )
        val recordEndSecond = downloadInfo.recordEndTime - dayStartTime.timeSecond
        val sectionStartSecond = sectionStartTime.toLong() - dayStartTime.timeSecond
        // Example: with dayStartTime.timeSecond 1000, recordEndTime 1400 and sectionStartTime
        // 1500, the values are 400 and 500; nothing is left to request, so the SDK gets an empty
        // JSON array.
        if (recordEndSecond <= sectionStartSecond) {
            AppLogger.logError(
                simpleClassName(),
                "updateMoreSection error no need request: $recordEndSecond $sectionStartSecond"
            )
            CloudStorageSDK.getInstance().PlayAppend(dwTaskId, "[]")
            return
        }

        // A malformed extension JSON is logged and handled like a missing clip list instead of
        // throwing into the caller.
        val clipList = try {
            GsonUtils.fromJson(downloadInfo.extension, DownloadExtension::class.java).videoClipList
        } catch (e: Exception) {
            AppLogger.logException(e)
            null
        }

        if (clipList == null) {
            AppLogger.logError(
                simpleClassName(),
                "updateMoreSection error clips is null"
            )
            CloudStorageSDK.getInstance().PlayAppend(dwTaskId, "[]")
            return
        }

        val eventEndTime = VideoClipTimeUtils.getClipEndTime(
            sectionStartSecond,
            clipList
        )

        // A start before dayStartTime, or a clip end that does not pass the start, also gets an
        // empty reply.
        if (sectionStartSecond < 0 || eventEndTime <= sectionStartSecond) {
            AppLogger.logError(
                simpleClassName(),
                "updateMoreSection error: $sectionStartSecond, $eventEndTime"
            )
            CloudStorageSDK.getInstance().PlayAppend(dwTaskId, "[]")
            return
        }

        // Blocks the calling thread until requestMoreSectionTask returns or the repository timeout
        // wrapper gives up.
        runBlocking(Dispatchers.IO) {
            AppLogger.logDebug(
                simpleClassName(),
                "requestVideoList requestMoreSection sectionStartSecond = " +
                        "$sectionStartSecond ， eventEndTime = $eventEndTime"
            )
            // Adds dayStartTime.timeSecond back, turning the offsets into absolute device times
            // for the request.
            val timeRange = DeviceTimeRange(
                beginTime = DeviceTime(
                    sectionStartSecond + dayStartTime.timeSecond,
                    AppHelpers.toDeviceTimeFormat(deviceTimeFormat)
                ),
                endTime = DeviceTime(
                    eventEndTime + dayStartTime.timeSecond,
                    AppHelpers.toDeviceTimeFormat(deviceTimeFormat)
                )
            )
            TimeoutRequests.doTaskWithTimeOut(BaseRepository.REQUEST_TIME_OUT) {
                requestMoreSectionTask(
                    cloudDownloadStateBean, dwTaskId, this@BaseCloudDownloadEngine, timeRange
                )
            }
        }
    }

    fun playNextSectionVideo(
        dwTaskId: Int,
        mCloudStorageSDK: CloudStorageSDK,
        cloudDownloadStateBean: CloudDownloadStateBean?,
        pCallBack: CloudStorageSDK.CloudStorageTaskObserverCallback
    ): Int {
        // The current playback for this task is destroyed before the bean is checked, so a null
        // bean still stops playback and then returns -1.
        mCloudStorageSDK.PlayDestroy(dwTaskId, cloudDownloadStateBean?.mCurrentPlayUserParam ?: 0L)
        return cloudDownloadStateBean?.let {
            // Blocks until the next section's playback has been set up, and returns the helper's
            // result.
            runBlocking(Dispatchers.IO) {
                playNextSectionVideoCoroutine(
                    cloudDownloadStateBean,
                    this@BaseCloudDownloadEngine,
                    mCloudStorageSDK,
                    pCallBack,
                    dwTaskId
                )
            }
        } ?: -1
    }

    override fun OnRefreshDownloadUrl(taskId: Int, sectionName: String?) {
        val mainTaskId = findMainTaskIdByDWTaskId(taskId, downloadMap)
        AppLogger.logDebug(
            simpleClassName(),
            "OnRefreshDownloadUrl dwTaskId = $taskId, $sectionName"
        )
        // Without a bean or handler for the mapped id, the callback does nothing and the SDK gets
        // no reply.
        downloadMap[mainTaskId]?.cloudHandler?.refreshDownloadUrl(
            taskId,
            sectionName = sectionName.orEmpty(),
            onSuccess = {
                AppLogger.logDebug(
                    simpleClassName(),
                    "OnRefreshDownloadUrl: onRefreshSection"
                )
                downloadMap[mainTaskId]?.cloudHandler?.let {
                    // downloadMap is read again inside onSuccess, so a task removed while the URL
                    // was being refreshed is skipped quietly.
                    it.refreshVideo(
                        taskId,
                        mode = VideoRefreshMode.REFRESH,
                        resultCallback = { }
                    )
                }
            },
            onError = {
                AppLogger.logDebug(
                    simpleClassName(),
                    "OnRefreshDownloadUrl: onError"
                )
                CloudStorageSDK.getInstance().RefreshDownloadUrl(taskId, "[]")
            }
        )
    }

    override fun OnRequestMoreSection(
        taskId: Int,
        sectionName: String?,
        seekTime: Int,
        isSeek: Boolean
    ) {
        val mainTaskId = findMainTaskIdByDWTaskId(taskId, downloadMap)
        AppLogger.logDebug(
            simpleClassName(),
            "OnRequestMoreSection dwTaskId = $taskId, $seekTime, ${isSeek}, $sectionName"
        )
        downloadMap[mainTaskId]?.cloudHandler?.requestMoreSection(
            sectionName = sectionName.orEmpty(),
            sectionStartTime = seekTime,
            isRequestSeek = isSeek,
            onSectionTimeResult = {
                coroutineScope.launch {
                    // Runs on the engine scope, so the SDK callback returns before the section
                    // result is processed.
                    onRequestMoreSectionCoroutine(
                        this@BaseCloudDownloadEngine,
                        taskId,
                        mainTaskId,
                        it
                    )
                }
            },
            onError = {
                AppLogger.logDebug(
                    simpleClassName(),
                    "OnRequestMoreSection: onError"
                )
                CloudStorageSDK.getInstance().PlayAppend(taskId, "[]")
            }
        )
    }

    override fun OnTaskData(
        dwTaskId: Int,
        pData: ByteArray?,
        dwDataLen: Int,
        pUserParam: Long
    ) {
        val mainTaskId = findMainTaskIdByDWTaskId(dwTaskId, downloadMap)
        // Data for a task that has no bean or no handler is dropped.
        val cloudDownloadStateBean = downloadMap[mainTaskId] ?: return
        cloudDownloadStateBean.cloudHandler ?: return
        // The buffer is handed to a coroutine on the engine scope and is processed after this
        // callback has returned.
        coroutineScope.launch {
            onTaskDataCoroutine(
                this@BaseCloudDownloadEngine,
                mainTaskId,
                pData,
                dwDataLen
            )
        }
    }

    /**
     * Subclasses name the download type they serve.
     */
    abstract override fun getDownloadEnginType(): DownLoadType

    /**
     * 回调中不能做耗时操作 建议采用异步的方式
     */
    override fun OnTaskErr(
        dwTaskId: Int,
        dwErrCode: Int,
        pUserParam: Long,
        pData: ByteArray?,
        dwDataLen: Int
    ) {
        val mainTaskId = findMainTaskIdByDWTaskId(dwTaskId, downloadMap)
        AppLogger.logDebug(
            simpleClassName(),
            "OnTaskErr dwTaskId = $dwTaskId,dwErrCode = $dwErrCode,dwDataLen = $dwDataLen"
        )
        val cloudDownloadStateBean = downloadMap[mainTaskId] ?: return
        val cloudHandler = cloudDownloadStateBean.cloudHandler ?: return
        // The handler decides among three outcomes: more sections to fetch, the whole download
        // ended, or a stream error reported to the observer with the SDK's error code.
        cloudHandler.handleTaskErr(
            dwTaskId,
            dwErrCode,
            pUserParam,
            pData,
            dwDataLen,
            onSectionEnd = {
                AppLogger.logDebug(
                    simpleClassName(),
                    "CloudStorageSDKDownload_GetMoreSection downloadMap[mainTaskId] = ${downloadMap[mainTaskId]?.toString()}"
                )
                coroutineScope.launch {
                    onTaskErrCoroutine(
                        this@BaseCloudDownloadEngine,
                        dwTaskId,
                        mainTaskId,
                        dwDataLen
                    )
                }
            },
            onAllEnd = {
                coroutineScope.launch {
                    onTaskErrResultCoroutine(
                        it,
                        this@BaseCloudDownloadEngine,
                        dwTaskId,
                        mainTaskId
                    )
                }
            },
            onError = {
                AppLogger.logDebug(
                    simpleClassName(),
                    "CloudStorageSDKDownload: onError:$dwErrCode"
                )
                downloadMap[mainTaskId]?.streamTaskObserver?.onStreamError(dwErrCode)
            }
        )
    }

    override fun canRequest(downloadInfo: DownloadInfo): Boolean {
        // Example: an empty devId, or recordStartTime 500 with recordEndTime 500, is rejected; a
        // non-empty devId with 500 and 600 is accepted.
        return !(downloadInfo.devId.isEmpty() || (downloadInfo.recordStartTime >= downloadInfo.recordEndTime))
    }

    override fun cancelTask(mainTaskId: Int) {
        //主任务id
        AppLogger.logDebug(
            simpleClassName(),
            "cancelTask taskId = $mainTaskId"
        )
        // Dispatchers.IO replaces the scope's single thread for this launch, so cancellation does
        // not queue behind other engine work and this call returns at once.
        coroutineScope.launch(Dispatchers.IO) {
            cancelTaskCoroutine(mainTaskId, this@BaseCloudDownloadEngine)
        }
    }

    /**
     * Called by shared code to give the handler the time range it should work with.
     */
    internal abstract fun updateHandlerParams(
        timeRange: DeviceTimeRange,
        cloudDownloadStateBean: CloudDownloadStateBean
    )

    /**
     * May return null; callbacks for a bean whose cloudHandler is null return without doing
     * anything.
     */
    internal abstract fun createCloudBusinessHandler(
        cloudDownloadStateBean: CloudDownloadStateBean
    ): AbsCloudBusinessHandler?

    override fun createDownloadTask(
        downloadInfo: DownloadInfo,
        streamObserver: StreamTaskObserver
    ): Int {
        // The coroutine writes the new id into this ref; if it never does, the caller gets the
        // ref's initial 0.
        val taskId = Ref.IntRef()
        runBlocking(Dispatchers.IO) {
            createDownloadTaskCoroutine(
                downloadInfo,
                streamObserver,
                taskId,
                this@BaseCloudDownloadEngine
            )
        }
        AppLogger.logDebug(simpleClassName(), "return createDownloadTask taskId , taskId = ${taskId.element}")
        return taskId.element
    }

    override fun sendPlaybackIndex(mainTaskId: Int, frameIndex: Int) {
        val childTaskId = downloadMap[mainTaskId]?.childTaskId ?: -1
        // Picks the larger of the two ids, unlike findMainTaskIdByDWTaskId, which picks the
        // smaller. Example: main 5 with no child (-1) uses 5, and main 5 with child 9 uses 9.
        val dwId = if (mainTaskId >= childTaskId)
            mainTaskId
        else
            childTaskId
        mCloudStorageSDK.PlayContinueDownload(dwId, mGetFrameKeyNum, mOnlyKeyFrame)
    }

    override fun executeDownloadTask(mainTaskId: Int) {
        curTaskId = mainTaskId
        val firstSectionTime = downloadMap[mainTaskId]?.firstSectionTime ?: 0
        val downloadInfo = downloadMap[mainTaskId]?.downloadInfo ?: return
        // Example: with no firstSectionTime (0) and recordStartTime 1200, the seek starts at 1200;
        // with firstSectionTime 1500 it starts at 1500.
        val startRequestTime = max(
            firstSectionTime,
            downloadInfo.recordStartTime
        )
        // Ids 0 and below skip the seek, and both they and a failed seek only log an error.
        if (mainTaskId > 0 && mCloudStorageSDK.CloudPlaySeek(
                mainTaskId,
                startRequestTime,
                mGetFrameKeyNum, mOnlyKeyFrame
            )
        ) {
            AppLogger.logDebug(
                simpleClassName(),
                "start executeDownloadTask ,taskId = $mainTaskId , downloadInfo = $downloadInfo"
            )
        } else {
            AppLogger.logDebug(simpleClassName(), "start executeDownloadTask ,but seek error")
        }
    }

    override fun onWriteAVPack(mainTaskId: Int, avPack: AVPack) {
        // Records the time of the last frame written for this task, if the task is still in
        // downloadMap.
        downloadMap[mainTaskId]?.lastDownloadFrameTime = avPack.mLTime
    }

    fun init() {

    }

    fun quit() {
        // The scope is cancelled before its executor is closed, so launched coroutines are told to
        // stop before their thread goes away.
        coroutineScope.cancel()
        coroutineScopeDispatcher.close()
        observerLock.lock()
        observers.clear()
        observerLock.unlock()
    }

    /**
     * 注册下载观察者接口
     */
    fun registerDownloadObserver(downloadObserver: DownloadObserver) {
        observerLock.lock()
        var registered = false
        // Uses equals to find the observer, so the same observer registered twice is only notified
        // once.
        for (observer in observers) {
            if (observer == downloadObserver) {
                registered = true
                break
            }
        }
        if (!registered) {
            observers.add(downloadObserver)
        }
        observerLock.unlock()
    }

    /**
     * 取消下载观察者接口
     */
    fun unRegisterDownloadObserver(downloadObserver: DownloadObserver) {
        observerLock.lock()
        observers.remove(downloadObserver)
        observerLock.unlock()
    }

    override fun saveRecordInfo(
        recordInfo: RecordInfo,
        downloadInfo: DownloadInfo,
        isPart: Boolean
    ) {
        observerLock.lock()
        // Observers are notified while the lock is held; an observer must not register or
        // unregister from inside onRecordSaved, because that would change the list during this
        // loop.
        for (observer in observers) {
            recordInfo.fileShowName
            observer.onRecordSaved(
                downloadInfo,
                recordInfo.filePath,
                recordInfo.videoCoverPath,
                isPart
            )
        }
        observerLock.unlock()
    }

    /**
     * Used as the tag for every log line in this class.
     */
    internal abstract fun simpleClassName(): String
}
