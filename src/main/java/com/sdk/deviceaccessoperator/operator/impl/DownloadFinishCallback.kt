/*
 * Reacts to a download's record being saved: on success it reports the part UUID, empty when
 * absent, to DownloadOperatorImpl.partUuidCallback, then saves the record through
 * DownloadAlbumSaver. DownloadOperatorImpl builds one instance with mode 1 and one with mode 0,
 * and only mode 0 also drops the task from DownloadRegistry.runningTasks.
 */
package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.deviceaccessoperator.download.bean.DownloadInfo
import com.sdk.deviceaccessoperator.download.handler.DownloadAlbumSaver
import engine.DownloadObserver
import downloadregistry.DownloadRegistry

/** 下载完成回调；mode 为 0 时，完成后还会将任务从 [DownloadRegistry] 中移除。 */
class DownloadFinishCallback(val mode: Int) : DownloadObserver {
    override fun onRecordSaved(
        downloadInfo: DownloadInfo, downloadPath: String?, name: String?, success: Boolean,
    ) {
        when (mode) {
            0 -> {
                if (success) DownloadOperatorImpl.partUuidCallback?.invoke(downloadInfo.partDownloadData?.partDownloadUUID ?: "")
                DownloadAlbumSaver.saveRecord(downloadInfo, downloadPath, name, success)
                // This runs after the record is saved and regardless of success, keyed by
                // downloadUUID.
                DownloadRegistry.runningTasks.remove(downloadInfo.downloadUUID)
            }

            else -> {
                if (success) DownloadOperatorImpl.partUuidCallback?.invoke(downloadInfo.partDownloadData?.partDownloadUUID ?: "")
                DownloadAlbumSaver.saveRecord(downloadInfo, downloadPath, name, success)
            }
        }
    }
}
