/*
 * Sets up archive playback for one task and moves the archive client's query window forward as
 * archive files arrive. The client is built in init with the task id and the play range.
 * prepareDevice stores the last video reported by the observer. updateVideoList then sends that
 * file's index name as the continuation id, sets the window to run from the file's end to the play
 * range end, and hands over to the base class. prepareDevice must run before updateVideoList for
 * the window to advance; with no stored file, the window starts and ends at the play range end.
 */
package com.sdk.deviceaccessoperator.deviceCloud.business

import com.sdk.common.utils.GsonUtils
import com.sdk.deviceaccessoperator.deviceCloud.business.data.VideoRefreshMode
import com.sdk.deviceaccessoperator.deviceCloud.business.inf.WysAbsCloudBusinessHandler
import com.sdk.deviceaccessoperator.deviceCloud.core.archive.CloudArchiveClientImpl
import com.sdk.deviceaccessoperator.deviceCloud.core.archive.CloudArchiveExInParams
import com.sdk.deviceaccessoperator.deviceCloud.core.archive.CloudArchiveExOutParams
import com.sdk.deviceaccessoperator.deviceCloud.core.inf.CloudClientObserver
import com.sdk.deviceaccessoperator.download.engin.common.bean.RecordVideoBean
import time.DeviceTime
import time.DeviceTimeRange
import callbacks.Callback
import callback.ResultCallback1

class ArchiveBusinessHandler(
    taskId: String,
    playTimeRange: DeviceTimeRange
) : WysAbsCloudBusinessHandler() {

    /**
     * Last archive file taken from the observer; its indexFileName and endTime set the next
     * continuation request.
     */
    private var connectedArchiveFile: RecordVideoBean? = null

    init {
        // Each updateParams call sends a new CloudArchiveExInParams with one field set: the task
        // id here, and the time range through setTimeRange below.
        cloudClient = CloudArchiveClientImpl().also {
            it.updateParams(CloudArchiveExInParams(taskId))
        }

        this.playTimeRange = playTimeRange
        setTimeRange(this.playTimeRange)
    }

    override fun prepareDevice(observer: CloudClientObserver) {
        // An observer that is not CloudArchiveExOutParams sets this to null and drops the stored
        // file.
        connectedArchiveFile = (observer as? CloudArchiveExOutParams)?.lastVideo
    }

    override suspend fun fetchDeviceData() {

    }


    override fun getDeviceSn(observer: CloudClientObserver): String {
        // Gson writes a null firstVideo, or an observer of another type, as the text null rather
        // than an empty string.
        return GsonUtils.gson.toJson((observer as? CloudArchiveExOutParams)?.firstVideo)
    }

    fun setTimeRange(timeRange: DeviceTimeRange) {
        (cloudClient as? CloudArchiveClientImpl)?.updateParams(CloudArchiveExInParams(timeRange = timeRange))
    }

    override fun updateVideoList(
        channel: Int,
        refreshMode: VideoRefreshMode,
        onNoData: Callback?,
        onHasData: ResultCallback1<Boolean>
    ) {
        (cloudClient as? CloudArchiveClientImpl)?.updateParams(
            CloudArchiveExInParams(lastId = connectedArchiveFile?.indexFileName)
        )
        // Continue from the end of the last received archive file up to the end of the play range
        val format = playTimeRange.endTime.format
        // Example: the last file ends at 3600 and the play range ends at 7200, so the window
        // becomes 3600..7200.
        setTimeRange(
            DeviceTimeRange(
                startTime = DeviceTime(connectedArchiveFile?.endTime ?: playTimeRange.endTime.timeSecond, format),
                endTime = DeviceTime(playTimeRange.endTime.timeSecond, format)
            )
        )
        // Runs last, so the base refresh uses the continuation id and the narrowed window.
        super.updateVideoList(channel, refreshMode, onNoData, onHasData)
    }
}
