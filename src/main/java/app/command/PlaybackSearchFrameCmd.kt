/*
 * Starts a playback frame search as a stream task and forwards the outcome to the completion
 * callback. createTask gathers the constructor values into a PlaybackSearchFrameTaskBean, copies
 * them onto a new search task and adds it to the playback searcher. Failures pass the error code
 * with no data; every response counts as success.
 */
package app.command

import access.DeviceAccessFactory
import callbacks.AddDeviceIpCallback
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.intf.bean.PlaybackSearchFrameTaskBean
import com.sdk.deviceaccess.bean.task.PlaybackSearchFrameTask
import command.StreamTaskCmd
import observer.DeviceStreamTaskObserver

class PlaybackSearchFrameCmd(
    private val channelIndex: Int,
    private val streamType: Int,
    private val startTime: Int,
    private val spaceTime: Int,
    private val frameNum: Int,
    private val byTimeZone: Short,
    private val onComplete: AddDeviceIpCallback
) : StreamTaskCmd() {
    override fun createTask(
        deviceId: String,
        observer: DeviceStreamTaskObserver
    ): Int {
        val deviceAccessManager = DeviceAccessFactory.manager
        val bean =
            PlaybackSearchFrameTaskBean(
                deviceId,
                channelIndex,
                streamType,
                startTime, spaceTime,
                frameNum, byTimeZone, observer
            )
        return deviceAccessManager.playbackSearcher.addTask(
            PlaybackSearchFrameTask().apply {
                // The task goes out with id 0; the id returned by addTask is the one returned to
                // the caller.
                this.dwTaskId = 0
                this.devId = bean.devId
                this.chIndex = bean.chIndex
                this.streamType = bean.streamType
                this.startTime = bean.startTime
                this.spaceTime = bean.spaceTime
                this.frameNum = bean.frameNum
                this.byTimeZone = bean.byTimeZone
                this.deviceStreamTaskObserver = bean.deviceStreamTaskObserver
                // A frame count of 0 or 1 marks the task as run once; for 2 or more the flag keeps
                // its default value.
                if (bean.frameNum <= 1) {
                    this.isOnceTask = true
                }
            }
        ).also { taskId ->
            DeviceAccessFactory.manager.removeTask(taskId)
        }
    }

    override fun onFailure(errorCode: Int) {
        onComplete.invoke(errorCode, null, 0)
    }

    override fun onResponse(status: Int, data: ByteArray?) {
        // Unlike ChannelPicTaskCmd, the data and status go through unchecked, so a null array or a
        // non-positive length also reaches the callback as success.
        onComplete.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code, data, status)
    }
}
