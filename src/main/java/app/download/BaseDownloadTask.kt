package app.download

import com.sdk.deviceaccessoperator.download.bean.DownloadInfo

/** A queued download task, as the download manager runs and lists it. */
interface BaseDownloadTask {
    val taskId: Long

    val downloadInfo: DownloadInfo?

    /** Opens the recorder and asks the engine for the record's stream. */
    fun start()

    fun stop(code: Int, notifyFailed: Boolean)
}
