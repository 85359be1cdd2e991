/*
 * Pushes download-info events to Flutter: each event's info becomes a map through the plugin's
 * toTaskMap, then a main-scope coroutine logs status and progress and sends that map.
 */
package com.zalvolio.wys_cloud_storage_download

import android.util.Log
import downloadevent.DownloadInfoEvent
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class UpdateDownloadInfoHandler(private val plugin: WysCloudStorageDownloadPlugin) :
    (DownloadInfoEvent) -> Unit {
    override fun invoke(downloadInfo: DownloadInfoEvent) {
        // The map is built on the calling thread before launching, so the coroutine only sends an
        // already-converted value.
        val resultMap = plugin.toTaskMap(downloadInfo.info)
        MainScope().launch {
            Log.i(
                "DownloadOperatorImpl",
                "onUpdateDownloadInfo:" + downloadInfo.info.downloadStatus + ", " + downloadInfo.info.progress
            )
            WysCloudStorageDownloadPlugin.flutterApi?.onUpdateDownloadInfo(
                downloadInfoArg = resultMap,
            ){ }
        }
    }
}
