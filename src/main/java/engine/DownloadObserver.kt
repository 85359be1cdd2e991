package engine

import com.sdk.deviceaccessoperator.download.bean.DownloadInfo

/** Told by a download engine of each saved record file (a part of a split download when isPart). */
interface DownloadObserver {
    fun onRecordSaved(downloadInfo: DownloadInfo, filePath: String?, coverPath: String?, isPart: Boolean)
}
