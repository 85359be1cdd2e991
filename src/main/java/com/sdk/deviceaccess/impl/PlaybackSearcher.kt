/*
 * Starts playback searches on one device. Each call builds a search task, adds it to a handler on
 * the shared DeviceAccessManager and at once passes the returned id to removeTask, which runs the
 * still-pending task and then drops it from the pending map. Results come back through a
 * StreamTaskCallbackAdapter: kind 0 for record dates and kind 1 for record logs. Either way the
 * caller's callback gets a status code, the data bytes and an extra int.
 */
package com.sdk.deviceaccess.impl

import com.sdk.deviceaccess.bean.task.PlaybackSearchRecDateTask
import com.sdk.deviceaccess.bean.task.PlaybackSearchRecLogTask
import access.DeviceAccessFactory

class PlaybackSearcher(val deviceId: String) {

    // 调用设备相关接口


    fun searchRecDate(
        type: Int,
        timeZone: Int,
        ch: List<Int>?,
        callback: ((Int, ByteArray?, Int) -> Unit)?
    ) {
        val deviceContext =
            DeviceAccessFactory.manager.deviceContext
        val taskId =
            deviceContext.addTask(
                PlaybackSearchRecDateTask().apply {
                    dwTaskId = 0
                    this.devId = deviceId
                    chIndex = 0
                    recordType = type
                    this.timeZone = timeZone
                    // A null channel list stays null; otherwise the channels are copied into a new
                    // mutable list.
                    chIndexList = ch?.toMutableList()
                    deviceStreamTaskObserver =
                        StreamTaskCallbackAdapter(
                            0, callback
                        )
                })
        DeviceAccessFactory.manager.removeTask(taskId)
    }

    fun searchRecLog(
        ch: Int,
        type: Int,
        start: Int,
        end: Int,
        timeZone: Int,
        callback: ((Int, ByteArray?, Int) -> Unit)?
    ) {
        val deviceContext =
            DeviceAccessFactory.manager.recordTaskManager
        val taskId =
            deviceContext.addTask(
                PlaybackSearchRecLogTask().apply {
                    dwTaskId = 0
                    this.devId = deviceId
                    chIndex = ch
                    recordType = type
                    // An empty or reversed range becomes a one-unit range ending at end; for
                    // example, start 500 and end 400 give 399 to 400.
                    startTime = if (start >= end) end - 1 else start
                    endTime = end
                    this.timeZone = timeZone
                    deviceStreamTaskObserver =
                        StreamTaskCallbackAdapter(
                            1, callback
                        )
                })
        DeviceAccessFactory.manager.removeTask(taskId)
    }

}
