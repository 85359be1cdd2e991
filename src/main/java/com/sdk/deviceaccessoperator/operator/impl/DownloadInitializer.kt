/*
 * Sets up the download subsystem and the query state for one user. initialize builds a
 * DownloadBuild with the three engines and checks it. It then publishes the build and the manager
 * instance to DownloadManager and DownloadOperatorImpl, and wires DownloadOperatorImpl's handlers
 * into the engines. Pending downloads are restored only once, guarded by
 * DownloadOperatorImpl.dispatchPending. Finally it seeds the active count, hands userId to
 * QuerySearchOperatorImpl and starts the cleanup work.
 */
package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.deviceaccessoperator.download.engin.common.ArchiveDownloadEngine
import com.sdk.deviceaccessoperator.download.engin.common.CloudDownloadEngine
import com.sdk.deviceaccessoperator.download.engin.common.DevDownloadEngine
import appcontext.AppContextHolder
import app.download.DownloadBuild
import app.download.DownloadManager
import engine.DownloadEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object DownloadInitializer {
    private val downloadState = DownloadOperatorImpl

    fun initialize(userId: String) {
        val observer = downloadState

        val fullEngines = mutableListOf<DownloadEngine>()
        fullEngines.add(DevDownloadEngine)
        fullEngines.add(CloudDownloadEngine)
        fullEngines.add(ArchiveDownloadEngine)

        // 1. 构建配置
        val context = AppContextHolder.getContext()
        val downloadBuild = DownloadBuild(
            context = context,
            userId = userId,
            downloadEngines = fullEngines
        )

        // 执行校验逻辑
        if("" == downloadBuild.userId){
            // An empty userId throws before any global state is touched, so a failed call leaves
            // DownloadManager unchanged.
            throw IllegalArgumentException("DownloadBuild userId is empty")
        }

        if(downloadBuild.downloadEngines.size <=0){
            throw IllegalArgumentException("DownloadBuild downloadEngines is empty")
        }

        // 2. 设置全局变量
        downloadBuild.also { DownloadManager.downloadBuild = it }
        // This is assigned before the restore step below, which calls restoreDownloads through
        // this reference.
        downloadState.taskManager = DownloadManager.instance

        // 3. 注册观察者
        DownloadManager.downloadObservers.add(observer)

        // 4. 注册具体引擎的回调
        DevDownloadEngine.registerDownloadObserver(downloadState.downloadHandler)
        // The dev engine reports to downloadHandler, while the cloud and archive engines share
        // this one handler.
        val partHandler = downloadState.partDownloadHandler
        CloudDownloadEngine.registerDownloadObserver(partHandler)
        ArchiveDownloadEngine.registerDownloadObserver(partHandler)

        // 5. 恢复数据 (确保只恢复一次)
        if (!DownloadOperatorImpl.dispatchPending) {
            // The flag is set before restoring, so later calls skip the restore even if this one
            // throws.
            DownloadOperatorImpl.dispatchPending = true
            DownloadOperatorImpl.taskManager?.restoreDownloads()
        }

        // 6. 初始化计数
        val activeCount =
            if(DownloadOperatorImpl.taskManager != null) DownloadManager.downloadQueue.size else 0
        // With a null taskManager the count is 0; otherwise it is the queue size, e.g. a queue
        // holding 2 tasks gives 2.
        DownloadOperatorImpl.activeCount.set(activeCount)

        // A non-empty id makes QuerySearchOperatorImpl.hasUserId true; until then its guarded
        // methods log and return.
        QuerySearchOperatorImpl.userId = userId

        val path = AppContextHolder.getContext().filesDir.absolutePath

        CoroutineScope(Dispatchers.IO).launch {
            // Runs asynchronously: initialize returns before the expired search targets are gone.
            ExpiredTargetCleaner().deleteExpired()
        }
        val almeVoOperatorImpl = AlmeVoOperatorImpl.getInstance()
        almeVoOperatorImpl.runTask(AlmeVoCleanupTask)
    }
}
