package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccessoperator.download.bean.DownloadInfo
import downloadevent.DownloadInfoEvent
import app.download.DownloadManager
import downloadoperator.DownloadOperator
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 下载操作代理实现类。
 *
 * 本类为 [DownloadOperator] 接口的具体实现，负责管理设备 SDK 的下载任务。
 * 主要功能包括：
 *  - 获取所有下载任务列表
 *  - 分发下载状态变化及总体下载进度回调
 *  - 维护当前活跃下载任务数量
 */
object DownloadOperatorImpl : DownloadOperator {
    /** 下载管理器实例 */
    var taskManager: DownloadManager? = null

    /** The manager and its restore-once flag, under the names the app's start and teardown use. */
    var downloadManager: DownloadManager? by this::taskManager
    val taskDispatcher: DownloadManager?
        get() = taskManager
    var isTaskDispatched: Boolean by this::dispatchPending

    /** Set once the NAT server has been reached; the listener hears of the first connection. */
    var natConnected = false
    var natConnectListener: NatConnectListener? = null

    fun interface NatConnectListener {
        fun onConnected()
    }

    /** 下载状态变化回调 */
    var downloadInfoCallback: ((DownloadInfoEvent) -> Unit)? = null

    /** 所有下载任务整体进度变化回调 */
    var progressCallback: ((Int, Int, Boolean) -> Unit)? = null

    /** 下载完成单个分片回调 */
    var partUuidCallback: ((String) -> Unit)? = null

    /** 为 true 时表示正在等待下载管理器回传完整的下载列表 */
    @Volatile
    private var fetchingAllDownloads = false
    var dispatchPending = false

    /**
     * 获取所有下载任务信息。
     *
     * 通知下载管理器刷新列表，最多等待 30 秒直到列表回传，然后返回本地快照。
     *
     * @return 所有下载任务的列表
     */
    suspend fun fetchAllDownloadTasks(): ArrayList<DownloadInfo> {
        // Set before notifying, so a list arriving during this call counts as the fetch reply;
        // updateDownloadList clears the flag.
        fetchingAllDownloads = true
        taskManager?.notifyDownloadListChanged()
        // Polls every 300 ms; if no list arrives within 30 s, the local snapshot is returned as it
        // stands.
        withTimeoutOrNull(30_000L) {
            while (isActive && fetchingAllDownloads) delay(300)
        }
        // Emits the snapshot list itself; an update replaces it, so what the caller holds stays as
        // it was.
        return allDownloadListFlow.first()
    }

    /**
     * The download tasks of a device's channel (all devices when deviceId is null or empty, all
     * channels when chlIndex is null), with code 200; null and 201 while no user's manager runs.
     */
    suspend fun queryDownloadTasks(deviceId: String?, chlIndex: Long?, callback: (List<DownloadInfo>?, Int) -> Unit) {
        if (taskManager == null) {
            return callback(null, DeviceErrorCode.ERRCODE_FAIL_201.code)
        }
        val list = fetchAllDownloadTasks().filter {
            (deviceId.isNullOrEmpty() || it.devId == deviceId) && (chlIndex == null || it.chIndex.toLong() == chlIndex)
        }
        callback(list, DeviceErrorCode.ERRCODE_SUCCESS_200.code)
    }

    /** 对外流；直接发射本地快照。 */
    @Volatile
    private var downloadList = arrayListOf<DownloadInfo>()
    val allDownloadListFlow = flow {
        emit(downloadList)
    }

    @Volatile
    var activeCount = AtomicInteger(0) // 活跃下载任务数量

    /**
     * 下载完成回调。
     *
     * 下载成功时获取分片 UUID 并通知外部。
     */
    val downloadHandler = DownloadFinishCallback(1)
    val partDownloadHandler = DownloadFinishCallback(0)
    val devDownloadObserver: DownloadFinishCallback
        get() = downloadHandler
    val cloudDownloadObserver: DownloadFinishCallback
        get() = partDownloadHandler

    fun onDownloadStatusChanged(info: DownloadInfo) {
        downloadInfoCallback?.invoke(DownloadInfoEvent(info))
    }

    fun updateDownloadList(list: ArrayList<DownloadInfo>) {
        // 更新快照 (a new list, so one already fetched is not changed under its holder)
        downloadList = ArrayList(list)

        // 如果不是拉取“全部任务”的特殊流程，才更新活跃计数并上报进度
        if (!fetchingAllDownloads) {
            val curActive = activeCount.get()
            // 状态 2、3 的任务计为活跃
            val nowActiveCount = list.count {
                it.downloadStatus == 2 || it.downloadStatus == 3
            }

            // Example: 4 tasks with 3 in status 2 or 3 gives (stored, 3, false); an empty list
            // reports true.
            progressCallback?.invoke(curActive, nowActiveCount, nowActiveCount == list.size)
            // Stored for the next update's report.
            activeCount.set(nowActiveCount)
        }
        // 重置一次性标志位
        fetchingAllDownloads = false

    }
}
