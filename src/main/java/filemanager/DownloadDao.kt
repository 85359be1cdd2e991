package filemanager

import com.sdk.deviceaccessoperator.download.bean.DownloadInfo

/** The stored download tasks (table DownloadInfo of FileManagerDatabase). */
interface DownloadDao {
    /** Returns the new row id. */
    fun insertDownloadInfo(e: DownloadInfo): Long

    fun update(e: DownloadInfo)

    fun deleteWithStatus(status: Int)

    fun getDownloadHistoryByUserId(userId: String): List<DownloadInfo>

    /** Sets the row's status to finished (4), the whole record (100 %). */
    fun markFinished(id: Long)
}
