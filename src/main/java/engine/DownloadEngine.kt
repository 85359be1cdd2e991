package engine

import app.download.DownloadListener
import com.sdk.common.datadefine.mediautils.bean.AVPack
import com.sdk.deviceaccessoperator.download.bean.DownloadInfo
import com.sdk.deviceaccessoperator.download.bean.RecordInfo
import com.sdk.deviceaccessoperator.download.intf.DownLoadType
import stream.StreamTaskObserver

/**
 * A source of recorded video for download tasks (device playback, cloud storage, cloud archive).
 * A task's stream is created, then executed; its frames go to the StreamTaskObserver.
 */
interface DownloadEngine {
    fun canRequest(downloadInfo: DownloadInfo): Boolean

    fun cancelTask(mainTaskId: Int)

    fun createDownloadTask(downloadInfo: DownloadInfo, streamObserver: StreamTaskObserver): Int

    fun executeDownloadTask(mainTaskId: Int)

    fun getDownloadEnginType(): DownLoadType

    fun onWriteAVPack(index: Int, avPack: AVPack)

    fun saveRecordInfo(recordInfo: RecordInfo, downloadInfo: DownloadInfo, isPart: Boolean)

    fun sendPlaybackIndex(mainTaskId: Int, frameIndex: Int)

    fun setDownloadProgressObserver(taskId: Int, observer: DownloadListener?)
}
