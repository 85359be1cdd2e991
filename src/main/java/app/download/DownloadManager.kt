/*
 * Queues download tasks built from DownloadInfo records, saves them to the local download
 * database, and sends a sorted snapshot of the queued task info to the registered observers each
 * time the queue changes. All state lives in the companion object, so every DownloadManager shares
 * one queue, one lock, one FfmpegProxy and one observer list. downloadBuild must be assigned
 * before anything else, because it supplies the context, the user id and the engines. New tasks
 * enter through addDownloadTask, which picks an engine and calls insertDownloadTask, while stored
 * tasks return through recoveryDownload. Both paths create the proxy on first use and call
 * startManager once.
 */
package app.download

import android.content.Context
import com.idlefish.flutterboost.containers.AppTask
import com.sdk.deviceaccessoperator.download.bean.DownloadInfo
import com.sdk.deviceaccessoperator.download.db.FileManagerDatabase
import com.sdk.deviceaccessoperator.download.request.DownloadRequest
import com.sdk.deviceaccessoperator.operator.impl.DownloadOperatorImpl
import logging2.AppLogger
import app.kotlin.compat.FfmpegProxy
import app.util4.ImageUtils
import java.util.concurrent.BlockingDeque
import engine.DownloadEngine
import observer.DownloadTaskObserver
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

class DownloadManager {
    companion object {
        val downloadObservers: CopyOnWriteArrayList<DownloadTaskObserver> =
            CopyOnWriteArrayList()
        val observers: CopyOnWriteArrayList<DownloadTaskObserver>
            get() = downloadObservers
        /**
         * Nullable so that startManager can build a fresh single-thread scheduler when it finds
         * this null.
         */
        var callbackExecutor: ScheduledExecutorService? =
            Executors.newSingleThreadScheduledExecutor()
        /**
         * A fixed pool of eight threads, created when the companion is first loaded.
         */
        var downloadExecutor: ExecutorService? = Executors.newFixedThreadPool(8)
        /**
         * Must be assigned before appContext, getMediaDir, addDownloadTask or recoveryDownload is
         * used; otherwise reading it throws UninitializedPropertyAccessException.
         */
        lateinit var downloadBuild: DownloadBuild

        val instance: DownloadManager = DownloadManager()

        val appContext: Context
            get() = downloadBuild.context

        /**
         * The deque itself has no capacity limit; insertDownloadTask alone caps it at 100 tasks,
         * and recoveryDownload adds tasks without that check.
         */
        val downloadQueue: LinkedBlockingDeque<BaseDownloadTask> = LinkedBlockingDeque()
        val taskQueue: BlockingDeque<BaseDownloadTask>
            get() = downloadQueue
        /**
         * Held around each offer and the snapshot that follows it, so the list sent to observers
         * includes the task just added.
         */
        private val queueLock = ReentrantLock()
        /**
         * Created on first use with an empty ConcurrentHashMap and a zeroed AtomicInteger in its
         * state, then passed to every task created afterwards.
         */
        private var ffmpegProxy: FfmpegProxy? = null
        /** The recorders of the tasks, as the proxy keeps them; null until the first task. */
        val taskCache: FfmpegProxy?
            get() = ffmpegProxy
        /**
         * Set to true only by startManager; no code here sets it back to false.
         */
        var isRunning = false

        /**
         * Needs downloadBuild, because it reads appContext.
         */
        fun getMediaDir(): String = ImageUtils.getMediaDir(appContext)
        val downloadInfoList: ArrayList<DownloadInfo>
            get() {
                val sortedDownloadInfoList = ArrayList<DownloadInfo>()
                for (task in downloadQueue) {
                    val copyInfo = task.downloadInfo?.copy()
                    if (copyInfo != null) {
                        sortedDownloadInfoList.add(copyInfo)
                    }
                }
                if (sortedDownloadInfoList.size > 1)
                    sortedDownloadInfoList.sortBy { it.taskCreateTime }
                AppLogger.logDebug(
                    "DownloadManager",
                    "onDownloadTaskListChange getDownloadInfoList = ${sortedDownloadInfoList.size}"
                )
                return sortedDownloadInfoList
            }

    }


    /**
     * This entry point and recoveryDownload hold the instance lock.
     */
    @Synchronized
    fun addDownloadTask(downloadInfo: DownloadInfo): Long {
        val downloadEngine: DownloadEngine = ImageUtils.findDownloadEngine(
            downloadInfo,
            downloadBuild.downloadEngines
        )
        return insertDownloadTask(downloadInfo, downloadEngine)
    }

    /**
     * Returns -2 when 100 or more tasks are already queued, -1 when the request yields no task,
     * and otherwise the new task's taskId.
     */
    fun insertDownloadTask(
        downloadInfo: DownloadInfo,
        downloadEngine: DownloadEngine,
    ): Long {
        if (downloadQueue.size >= 100) {
            return -2L
        }
        // The proxy is created before any task so that every task receives the same instance.
        if (ffmpegProxy == null) {
            ffmpegProxy = FfmpegProxy()
            ffmpegProxy!!.state.apply {
                map = ConcurrentHashMap()
                counter = AtomicInteger()
            }
        }

        if (!isRunning) {
            startManager()
        }
        // The observer list is passed by reference, so tasks see observers that are added later.
        val downloadRequest: DownloadRequest =
            DownloadRequest.Builder().setDownloadInfo(downloadInfo)
                .setDownloadTaskObservers(downloadObservers)
                .build()

        val downloadTask = downloadRequest.createDownloadTask(ffmpegProxy!!, downloadEngine)
        // No database row is written and nothing is queued in this case.
        if (downloadTask == null) {
            return -1;
        } else {
            downloadTask.downloadInfo?.let {
                try {
                    // The database id returned by the insert replaces the info's id; if the insert
                    // throws, the error is logged and the task is still queued with its previous
                    // id.
                    it.id = FileManagerDatabase.getDatabase(appContext).downloadDao()
                        .insertDownloadInfo(e = it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppLogger.logDebug(
                        "DevDownloadTask",
                        "error insert it.downloadStatus = ${it.downloadStatus}, it.progress = ${it.progress} , createTaskTime = ${it.taskCreateTime}"
                    )

                }
            }
            queueLock.lock()
            downloadQueue.offer(downloadTask)
            val infoList = downloadInfoList
            queueLock.unlock()
            // Every registered observer must be a DownloadOperatorImpl, because this cast fails
            // for any other type.
            for (listener in downloadObservers) {
                (listener as DownloadOperatorImpl).updateDownloadList(infoList)
            }

            return downloadTask.taskId
        }
    }

    /**
     * Sends observers the current sorted snapshot without changing the queue.
     */
    fun notifyDownloadListChanged() {
        queueLock.lock()
        val infoList = downloadInfoList
        queueLock.unlock()
        for (listener in downloadObservers) {
            (listener as DownloadOperatorImpl).updateDownloadList(infoList)
        }

    }

    /** Brings the stored tasks back (at start, and when the app comes to the foreground). */
    fun restoreDownloads() = recoveryDownload()

    /**
     * Same as restoreDownloads: it only delegates to recoveryDownload.
     */
    fun dispatch() = recoveryDownload()

    @Synchronized
    fun recoveryDownload() {
        // records with status 4 are removed before restoring
        FileManagerDatabase.getDatabase(appContext).downloadDao()
            .deleteWithStatus(status = 4)
        // only records with status 0 to 3 are queued again
        val downloadList: List<DownloadInfo> =
            FileManagerDatabase.getDatabase(appContext).downloadDao()
                .getDownloadHistoryByUserId(downloadBuild.userId).filter {
                    it.downloadStatus == 0 ||
                            it.downloadStatus == 1 ||
                            it.downloadStatus == 2 ||
                            it.downloadStatus == 3
                }.sortedBy { it.taskCreateTime }

        // The queue is rebuilt from the database alone, so tasks queued earlier that are not among
        // the restored records are dropped.
        downloadQueue.clear()
        for (info in downloadList) {
            // a task that was running comes back with status 2
            if (info.downloadStatus == 1) {
                // The rewrite happens only on the in-memory copy; this method never writes it back
                // to the database.
                info.downloadStatus = 2
            }
            val downloadEngine: DownloadEngine = ImageUtils.findDownloadEngine(info, downloadBuild.downloadEngines)
            if (ffmpegProxy == null) {
                ffmpegProxy = FfmpegProxy()
                ffmpegProxy!!.state.apply {
                    map = ConcurrentHashMap()
                    counter = AtomicInteger()
                }
            }
            if (!isRunning) {
                startManager()
            }

            val downloadRequest: DownloadRequest =
                DownloadRequest.Builder().setDownloadInfo(info)
                    .setDownloadTaskObservers(downloadObservers)
                    .build()

            // Restored tasks go through createAutoDownloadTask, while new tasks use
            // createDownloadTask; a null result skips the record silently.
            val downloadTask =
                downloadRequest.createAutoDownloadTask(ffmpegProxy!!, downloadEngine)

            if (downloadTask != null) {
                queueLock.lock()
                downloadQueue.offer(downloadTask)
                val infoList = downloadInfoList
                queueLock.unlock()
                // Observers are notified once per restored task, so three restored records produce
                // lists of sizes 1, 2 and 3 in that order.
                for (listener in downloadObservers) {
                    (listener as DownloadOperatorImpl).updateDownloadList(infoList)
                }
            }
        }
    }

    /**
     * A second call only logs a message and returns, so AppTask(5) is submitted once for as long
     * as isRunning stays true.
     */
    fun startManager() {
        if (isRunning) {
            AppLogger.logDebug(
                javaClass.simpleName,
                "DownloadManager has already started , please stop it first"
            )
            return
        }

        isRunning = true
        if (callbackExecutor == null) {
            callbackExecutor = Executors.newSingleThreadScheduledExecutor()
        }
        callbackExecutor!!.execute(AppTask(5))
    }

}
