/*
 * Drives device playback downloads through the common DeviceAccessManager's talk task manager.
 * createDownloadTask turns a DownloadInfo into a PlaybackStreamTask with this engine as its stream
 * observer, and it stores the caller's StreamTaskObserver under the returned task id. Stream
 * errors and data then arrive through onStreamTaskError and onStreamTaskSuccess and are forwarded
 * by that id. cancelTask closes the backup stream, clears the task from every manager and drops
 * the mapping, while sendPlaybackIndex reports frame progress to the backup stream. Saved records
 * are broadcast to the DownloadObservers kept in a lock-guarded list.
 */
package com.sdk.deviceaccessoperator.download.engin.common

import access.DeviceAccessFactory
import app.download.DownloadListener
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.mediautils.bean.AVPack
import com.sdk.deviceaccess.bean.task.PlaybackStreamTask
import com.sdk.deviceaccess.manager.BaseTaskManager
import com.sdk.deviceaccess.manager.DeviceAccessManager
import com.sdk.deviceaccessoperator.download.bean.DownloadInfo
import com.sdk.deviceaccessoperator.download.bean.RecordInfo
import com.sdk.deviceaccessoperator.download.intf.DownLoadType
import com.beldevo.netclientprotocol.NetClientProtocol
import observer.DeviceStreamTaskObserver
import engine.DownloadEngine
import engine.DownloadObserver
import app.outlined.AppHelpers
import kotlin.concurrent.withLock
import logging2.AppLogger
import stream.StreamTaskObserver
import time.DeviceTime
import time.DeviceTimeRange
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

/**
 * This is a singleton, so observers and streamObservers are shared by every device playback
 * download in the process.
 */
object DevDownloadEngine : DownloadEngine, DeviceStreamTaskObserver {

    /**
     * Every access in this object holds observerLock.
     */
    private val observers: ArrayList<DownloadObserver> = ArrayList()
    private val observerLock = ReentrantLock()
    /**
     * Maps the task id returned by talkTaskManager.addTask to the caller's StreamTaskObserver.
     * createDownloadTask fills an entry and cancelTask removes it.
     */
    private val streamObservers: ConcurrentHashMap<Int, StreamTaskObserver> = ConcurrentHashMap()

    private fun getCommonDeviceAccessManager(): DeviceAccessManager {
        return DeviceAccessFactory.manager
    }

    /**
     * Accepts only a non-empty device id and a start time strictly before the end time, so equal
     * times are rejected.
     */
    override fun canRequest(downloadInfo: DownloadInfo): Boolean {
        return downloadInfo.devId.isNotEmpty() && downloadInfo.recordStartTime < downloadInfo.recordEndTime
    }

    /**
     * First closes the device backup stream of the running task. Then the task is removed from the
     * pending, cached and running lists of every task manager, and each removed task's observer
     * gets USER_CANCELED_131002. Last, the stream observer stored for the task id is dropped.
     */
    override fun cancelTask(mainTaskId: Int) {
        //关闭该任务的回放备份流
        val talkTaskManager = getCommonDeviceAccessManager().talkTaskManager
        if (mainTaskId != 0) {
            // The predicate logs once for each matching entry it examines. It picks the first
            // running talk task with this main id and a nonzero dwTaskId.
            talkTaskManager.runningTasks.filter { it.value.taskId == mainTaskId }.entries.firstOrNull {
                AppLogger.logDebug(
                    talkTaskManager.logTag,
                    "closeBackupStream taskId : $mainTaskId clearTask = true"
                )
                it.value.dwTaskId != 0
            }?.let {
                val dwTaskId = it.value.dwTaskId
                // The entry is removed from the talk manager's running map under its dwTaskId
                // before the backup stream is closed by that same id.
                talkTaskManager.runningTasks.remove(dwTaskId)
                NetClientProtocol.getInstance().CloseBackup(dwTaskId)
            }
        }
        //    TaskManager根据taskId来取消task，
        //    这里指根据id取消taskManager里的
        //    这个task位于那个列表
        getCommonDeviceAccessManager().taskManagerList.forEach { taskManager ->
            AppLogger.logDebug(
                taskManager.logTag,
                "cancelTask taskId = $mainTaskId"
            )
            //清除pending列表
            val clearPendingTask = taskManager.pendingLock.withLock {
                // The pending map is keyed by the main task id, so at most one task comes back.
                // When none does, the ?. call skips the notification.
                taskManager.pendingTasks.remove(mainTaskId)
            }
            clearPendingTask?.deviceStreamTaskObserver?.onStreamTaskError(
                mainTaskId,
                DeviceErrorCode.USER_CANCELED_131002.code
            )
            BaseTaskManager.clearObserver(clearPendingTask)
            //清除cached列表
            val clearCachedTask = taskManager.cachedLock.withLock {
                taskManager.cachedTasks.remove(mainTaskId)
            }
            clearCachedTask?.deviceStreamTaskObserver?.onStreamTaskError(
                mainTaskId,
                DeviceErrorCode.USER_CANCELED_131002.code
            )
            BaseTaskManager.clearObserver(clearCachedTask)
            //清除running列表
            val clearTasks = taskManager.runningLock.withLock {
                // Matching running tasks are collected under the lock and notified outside it.
                // They are then removed and detached under the lock again, so afterwards the tasks
                // no longer reference this engine.
                taskManager.runningTasks.filter { it.value.taskId == mainTaskId }.values
            }
            clearTasks.forEach { task ->
                task.deviceStreamTaskObserver?.onStreamTaskError(
                    mainTaskId,
                    DeviceErrorCode.USER_CANCELED_131002.code
                )
            }
            taskManager.runningLock.withLock {
                clearTasks.forEach { clearTask ->
                    taskManager.removeTask(clearTask)
                    clearTask.deviceStreamTaskObserver = null
                }
            }
        }
        // This runs last so the USER_CANCELED errors above can still reach the caller. For tasks
        // created here, the task observer is this engine, whose onStreamTaskError looks the caller
        // up in streamObservers.
        streamObservers.remove(mainTaskId)
    }

    override fun createDownloadTask(
        downloadInfo: DownloadInfo,
        streamObserver: StreamTaskObserver
    ): Int {
        // Both times use the same format, converted from downloadInfo.deviceTimeFormat. The record
        // times are widened to Long here and narrowed back to Int seconds below.
        val startTime = DeviceTime(
            downloadInfo.recordStartTime.toLong(),
            AppHelpers.toDeviceTimeFormat(downloadInfo.deviceTimeFormat)
        )
        val endTime = DeviceTime(
            downloadInfo.recordEndTime.toLong(),
            AppHelpers.toDeviceTimeFormat(downloadInfo.deviceTimeFormat)
        )
        val deviceTimeRange = DeviceTimeRange(startTime, endTime)
        val talkTaskManager = getCommonDeviceAccessManager().talkTaskManager
        val recordStart = deviceTimeRange.startTime.timeSecond.toInt()
        val recordEnd = deviceTimeRange.endTime.timeSecond.toInt()
        val task = PlaybackStreamTask()
        task.dwTaskId = 0
        task.devId = downloadInfo.devId
        task.chIndex = downloadInfo.chIndex
        task.streamType = downloadInfo.streamType
        task.recordType = downloadInfo.recordType
        //开始时间不早于结束时间时，取结束时间前一秒
        task.startTime = if (recordStart >= recordEnd) recordEnd - 1 else recordStart
        task.endTime = recordEnd
        // Stores the ordinal of the start time's format enum, so the value depends on the
        // declaration order of that enum.
        task.byTimeZone = deviceTimeRange.startTime.format.ordinal.toShort()
        // This engine becomes the task's observer. The caller's observer is kept separately in
        // streamObservers under the id that addTask returns.
        task.deviceStreamTaskObserver = this
        return talkTaskManager.addTask(task).also {
            streamObservers[it] = streamObserver
        }
    }

    override fun executeDownloadTask(mainTaskId: Int) {
        // Passes the main task id straight to the manager's removeTask and changes no state in
        // this object.
        getCommonDeviceAccessManager().removeTask(mainTaskId)
    }

    override fun getDownloadEnginType(): DownLoadType = DownLoadType.DEV_PLABACK_DOWNLOAD

    override fun onConnectQualityChanged(devId: String, type: Int, value: Int) {
        AppHelpers.logConnectQualityChanged(devId)
    }

    override fun onDevDisConnect(devId: String) {
        AppHelpers.logDevDisconnected(devId)
    }

    override fun onStreamTaskError(taskId: Int, dwErrCode: Int) {
        // Unknown ids, and ids already removed by cancelTask, are silently ignored.
        streamObservers[taskId]?.onStreamError(dwErrCode)
    }

    override fun onStreamTaskSuccess(taskId: Int, pData: ByteArray?, dwDataLen: Int) {
        // dwDataLen is not forwarded, so the observer receives only the task id and the array.
        streamObservers[taskId]?.onStreamData(taskId, pData)
    }

    override fun onWriteAVPack(index: Int, avPack: AVPack) {
//        nothing
    }

    fun registerDownloadObserver(downloadObserver: DownloadObserver) {
        observerLock.withLock {
            // Observers that are already present by equality are skipped, so registering twice
            // still gives one onRecordSaved call per save.
            if (observers.none { it == downloadObserver }) {
                observers.add(downloadObserver)
            }
        }
    }

    override fun saveRecordInfo(
        recordInfo: RecordInfo,
        downloadInfo: DownloadInfo,
        isPart: Boolean
    ) {
        observerLock.withLock {
            observers.forEach {ob->
                recordInfo.fileShowName
                // Each observer receives the same downloadInfo, file path, cover path and isPart
                // flag. observerLock is held for the whole loop, so register and unregister calls
                // from other threads wait until every observer has been notified.
                ob.onRecordSaved(downloadInfo,recordInfo.filePath, recordInfo.videoCoverPath,isPart)
            }
        }
    }

    override fun sendPlaybackIndex(mainTaskId: Int, frameIndex: Int) {
        getCommonDeviceAccessManager().talkTaskManager.let { talkTaskManager ->
            if (mainTaskId != 0) {
                // Uses the same lookup as cancelTask. Nothing is sent when the main id is 0 or
                // when no running task with a nonzero dwTaskId matches it.
                talkTaskManager.runningTasks.filter { it.value.taskId == mainTaskId }.entries.firstOrNull { it.value.dwTaskId != 0 }?.let {
                    AppLogger.logDebug(
                        talkTaskManager.logTag,
                        "sendBackupIndex dwTaskId=${it.value.dwTaskId}, index = ${frameIndex}"
                    )
                    NetClientProtocol.getInstance().SendBackupIndex(it.value.dwTaskId,  frameIndex)
                }
            }
        }
    }

    override fun setDownloadProgressObserver(taskId: Int, observer: DownloadListener?) {
//        nothing
    }

    fun unRegisterDownloadObserver(downloadObserver: DownloadObserver) {
        observerLock.withLock {
            // Removes only the first equal entry, which is the only one because registration skips
            // duplicates.
            observers.remove(downloadObserver)
        }
    }
}
