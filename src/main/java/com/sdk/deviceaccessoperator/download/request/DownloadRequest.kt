/*
 * Turns a DownloadInfo record into a DownloadTask and keeps that record, its database row and the
 * observers in step as the task reports back. A Builder holds the record and the observer list,
 * and build() links it to a new request. The create methods hand the request to the task, and
 * onDownLoading, onFailed and onSuccess then act on the shared record. Each callback edits the
 * record in place, writes it to the database and passes it to every observer. A progress report of
 * 100 is routed to onSuccess.
 */
package com.sdk.deviceaccessoperator.download.request

import com.sdk.deviceaccessoperator.download.bean.DownloadInfo
import com.sdk.deviceaccessoperator.download.db.FileManagerDatabase
import com.sdk.deviceaccessoperator.operator.impl.DownloadOperatorImpl
import app.download.DownloadListener
import app.download.DownloadManager
import engine.DownloadEngine
import app.kotlin.compat.FfmpegProxy
import logging2.AppLogger
import observer.DownloadTaskObserver
import app.download.DownloadTask
import app.download.BaseDownloadTask
import app.util4.ImageUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import app.outlined.AppHelpers
import kotlin.math.abs

class DownloadRequest  private constructor() : BaseRequest, DownloadListener {

    /**
     * Holds the Builder by reference, not a copy, so later edits to the builder's record or
     * observer list are seen by every callback here.
     */
    var requestBuilder: Builder? = null
    /**
     * The last task built by either create method; onSuccess stops it, and a success before any
     * create call skips that stop.
     */
    private var iTask: BaseDownloadTask? = null
    /**
     * Only used to stamp the default task name.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Unlike createDownloadTask, leaves the record untouched and reuses its stored taskCreateTime,
     * UUID, progress and status; returns null when no builder or record is set.
     */
    override fun createAutoDownloadTask(
        ffmpegProxy: FfmpegProxy,
        downloadEngin: DownloadEngine?
    ): BaseDownloadTask? {
        if (requestBuilder != null) {
            val downloadInfo = requestBuilder!!.downloadInfo
            if (downloadInfo != null) {
                // Passes this request in two argument positions.
                iTask = DownloadTask(downloadInfo.taskCreateTime, this, this, ffmpegProxy, downloadEngin)
                return iTask
            }
        }
        return null
    }

    /**
     * 创建下载的task
     *
     * @param ffmpegProxy wrapper
     * @param downloadEngin downloadEngin
     */
    override fun createDownloadTask(
        ffmpegProxy: FfmpegProxy,
        downloadEngin: DownloadEngine?
    ): BaseDownloadTask? {
        if (requestBuilder != null) {
            val downloadInfo = requestBuilder!!.downloadInfo
            if (downloadInfo != null) {

                // Base for the cover file name below: chlName "cam1" gives "cam1-" plus the
                // current millis. It is read before taskCreateTime is stamped, so the two times
                // can differ by a millisecond.
                val place = downloadInfo.chlName + "-" + System.currentTimeMillis()
                downloadInfo.taskCreateTime = System.currentTimeMillis()
                var downloadUuid = downloadInfo.downloadUUID
                if (downloadUuid.isEmpty()) {
                    downloadUuid = UUID.randomUUID().toString()
                }
                downloadInfo.downloadUUID = downloadUuid
                // Reset so a re-created task starts from zero; onDownLoading writes to the
                // database only when a report differs from this value.
                downloadInfo.progress = 0
                // initial status of a new task
                downloadInfo.downloadStatus = 0
                downloadInfo.userId = DownloadManager.downloadBuild.userId
                if (downloadInfo.taskName.isEmpty()) {
                    // Default name: devId "D1" and chlName "ch2" give "D1ch2(" plus the creation
                    // time as yyyy-MM-dd HH:mm:ss plus ")".
                    downloadInfo.taskName = downloadInfo.devId + downloadInfo.chlName + "(" + sdf.format(downloadInfo.taskCreateTime) + ")"
                }
                // The mp4-to-jpg swap changes the name only when chlName contains "mp4";
                // "cam1-<millis>" stays as it is and becomes the media dir plus a separator plus
                // "cam1-<millis>".
                downloadInfo.videoCoverPath = ImageUtils.getMediaDir(DownloadManager.appContext) + File.separator + place.replace("mp4", "jpg")
                // The record fields above are set only in memory; nothing in this method writes
                // them to the database.
                iTask = DownloadTask(downloadInfo.taskCreateTime, this, this, ffmpegProxy, downloadEngin)
                return iTask
            }
        }
        return null
    }

    override fun onDownLoading(progress: Int) {
        if (requestBuilder != null) {
            val downloadInfo = requestBuilder!!.downloadInfo
            downloadInfo?.let {
                // Same as progress != it.progress, so a repeated value such as 40 after 40 skips
                // the database write.
                if (abs(progress - it.progress) > 0) {
                    val daoUpdate = FileManagerDatabase.getDatabase(DownloadManager.appContext).downloadDao()
                    it.progress = progress
                    daoUpdate.update(it)
                }

                // Checked after the write, so a report of 100 is persisted first and then handed
                // to onSuccess, which notifies observers itself; the return skips the observer
                // loop here.
                if (it.progress == 100) {
                    onSuccess()
                    return
                }
                AppLogger.logDebug(AppHelpers.logTag(this), "onDownLoading progress = $progress")
                if (requestBuilder != null && requestBuilder!!.downloadTaskObservers != null) {
                    // Each observer must be a DownloadOperatorImpl; any other DownloadTaskObserver
                    // makes the cast throw ClassCastException, here and in the other callbacks.
                    for (observer in requestBuilder!!.downloadTaskObservers!!) {
                        (observer as DownloadOperatorImpl).onDownloadStatusChanged(it)
                    }

                }
            }

        }
    }

    override fun onFailed(dwErrCode: Int) {
        if (requestBuilder != null) {
            val downloadInfo = requestBuilder!!.downloadInfo
            downloadInfo?.let {
                // skip tasks that are already complete or finished (status 4)
                if (it.progress < 100 && it.downloadStatus != 4) {
                    //根据下载错误的错误码更新下载的错误状态
                    it.errorCode = dwErrCode
                    // status 2: failed
                    if (dwErrCode == ERROR_DOWNLOAD_REQUEST_WRONG) {
                        requestBuilder?.downloadInfo?.downloadStatus = 2
                    } else {
                        requestBuilder?.downloadInfo?.downloadStatus = 2
                    }
                    // 更新下载状态到数据库
                    val daoFailed = FileManagerDatabase.getDatabase(DownloadManager.appContext).downloadDao()
                    // Saves the whole record, with the new errorCode and status 2, before the
                    // observers see it.
                    daoFailed.update(it)
                    if (requestBuilder != null && requestBuilder!!.downloadTaskObservers != null) {
                        for (observer in requestBuilder!!.downloadTaskObservers!!) {
                            (observer as DownloadOperatorImpl).onDownloadStatusChanged(it)
                        }
                    }
                }
            }
        }
    }

    override fun onSuccess() {
        if (requestBuilder != null) {
            val downloadInfo = requestBuilder!!.downloadInfo
            downloadInfo?.let {
                // a download without any progress counts as failed
                if (it.progress <= 0) {
                    it.downloadStatus = 2
                    // The record is still below 100 and not status 4, so onFailed passes its
                    // guard, stores errorCode -1003, persists the row and notifies observers; the
                    // return keeps the success steps from running.
                    onFailed(-1003)
                    return
                }
                // status 4: finished, and whole: a stream that ends (601) at its last frame left the
                // progress short of 100, as each frame counts its second against the record's length + 1
                it.downloadStatus = 4
                it.progress = 100
                it.errorCode = 200
                // Stops the task with code 200; when no task was created through this request, the
                // stop is skipped.
                if (iTask != null) {
                    (iTask as DownloadTask).stop(200, false)
                }
                val daoSuccess = FileManagerDatabase.getDatabase(DownloadManager.appContext).downloadDao()
                // Persisted through markFinished with the record id rather than a full update of
                // the record.
                daoSuccess.markFinished(it.id)
                AppLogger.logDebug(AppHelpers.logTag(this), "onDownLoad success progress= " + it.progress)
                if (requestBuilder != null && requestBuilder!!.downloadTaskObservers != null) {
                    for (observer in requestBuilder!!.downloadTaskObservers!!) {
                        (observer as DownloadOperatorImpl).onDownloadStatusChanged(it)
                    }
                }
            }
        }
    }


    /**
     * Both setters return the builder for chaining; with no record set, every method of the built
     * request does nothing or returns null.
     */
    class Builder {
        var downloadInfo: DownloadInfo? = null
        var downloadTaskObservers: CopyOnWriteArrayList<DownloadTaskObserver>? = null

        fun setDownloadInfo(downloadInfo: DownloadInfo): Builder {
            this.downloadInfo = downloadInfo
            return this
        }

        fun setDownloadTaskObservers(downloadTaskObservers: CopyOnWriteArrayList<DownloadTaskObserver>): Builder {
            this.downloadTaskObservers = downloadTaskObservers
            return this
        }

        fun build(): DownloadRequest {
            // The constructor is private, so this is the only way to obtain a request.
            val request = DownloadRequest()
            request.requestBuilder = this
            return request
        }
    }

    companion object {
        /**
         * The error code that onFailed tests for; the record still gets status 2 and keeps this
         * value as errorCode.
         */
        const val ERROR_DOWNLOAD_REQUEST_WRONG = -99999
    }


}
