package com.idlefish.flutterboost.containers

import android.content.Context
import com.sdk.common.datadefine.urlcofig.UrlConfigManager
import com.zalvolio.module.pushsdk.manager.PushMsgManager
import com.zalvolio.sdk.pushv1sdk.app.PushVEContentProvider
import com.zalvolio.sdk.pushv1sdk.push.PushGlobals
import com.zalvolio.sdk.pushv1sdk.push.PushManager
import com.zalvolio.sdk.pushv1sdk.push.PushMessageHeader
import app.download.DownloadManager
import java.io.File
import java.util.concurrent.Executors
import logging2.AppLogger
import util.ConfigHolder
import util.SpUtils

/**
 * The app's own tasks posted by kind (an obfuscated name of the first commit, not FlutterBoost's):
 * 2 starts the push-v1 client of the user whose message centre was just opened; 5 is the download
 * manager's loop.
 */
class AppTask(private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> startPushV1()
            5 -> runDownloads()
            else -> throw IllegalArgumentException("unknown task $kind")
        }
    }

    /**
     * Points the client at the push directory of the app's server setting (pushUrl, host:port),
     * keeps its files in the push data folder and asks the directory for the push servers.
     */
    private fun startPushV1() {
        val application = PushVEContentProvider.application ?: return
        val dataDir = File(PushGlobals.dataDir)
        dataDir.mkdirs()
        ConfigHolder.store.directory = PushGlobals.dataDir
        if (SpUtils.getInstance().preferences == null) {
            SpUtils.getInstance().preferences = application.getSharedPreferences("push_v1", Context.MODE_PRIVATE)
        }
        val pushUrl = UrlConfigManager.curUrlBean.pushUrl.substringAfter("://")
        val separator = pushUrl.lastIndexOf(':')
        if (separator > 0) {
            PushMessageHeader.setSdnsAddress(pushUrl.substring(0, separator))
            pushUrl.substring(separator + 1).toIntOrNull()?.let { PushMessageHeader.setSdnsPort(it) }
        } else if (pushUrl.isNotEmpty()) {
            PushMessageHeader.setSdnsAddress(pushUrl)
        }
        // The app's push id, as the cloud knows it: AND_M_PH_<application id>.
        PushGlobals.appId = "AND_M_PH_" + application.packageName.replace(" ", "")
        PushGlobals.appUserToken = PushMsgManager.userId.orEmpty()
        AppLogger.logInfo("PushManager", "start push v1 at ${PushMessageHeader.getSdnsAddress()}:${PushMessageHeader.getSdnsPort()}")
        PushManager.requestTpnsServices(0)
    }

    /**
     * While the download manager runs, starts the oldest waiting task (status 0) on the download
     * executor whenever no task is running (status 1), so tasks download one at a time.
     */
    private fun runDownloads() {
        while (DownloadManager.isRunning) {
            val queue = DownloadManager.downloadQueue
            if (queue.none { it.downloadInfo?.downloadStatus == 1 }) {
                queue.firstOrNull { it.downloadInfo?.downloadStatus == 0 }?.let { task ->
                    task.downloadInfo?.downloadStatus = 1
                    val executor = DownloadManager.downloadExecutor
                        ?: Executors.newFixedThreadPool(8).also { DownloadManager.downloadExecutor = it }
                    executor.execute { task.start() }
                }
            }
            Thread.sleep(200)
        }
    }
}
