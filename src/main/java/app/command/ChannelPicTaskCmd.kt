/*
 * Runs a channel picture request as a stream task and reports the outcome through the completion
 * callback. Failures pass the error code with no bytes. Replies with no usable data, or whose text
 * starts with HTTP, count as success with no bytes; any other reply passes its bytes and length.
 */
package app.command

import access.DeviceAccessFactory
import callbacks.AddDeviceIpCallback
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.task.ChannelPicStreamTask
import command.StreamTaskCmd
import logging2.AppLogger
import observer.DeviceStreamTaskObserver

class ChannelPicTaskCmd(
    private val channelIndex: Int,
    private val onComplete: AddDeviceIpCallback
) : StreamTaskCmd() {
    override fun createTask(deviceId: String, observer: DeviceStreamTaskObserver): Int {
        val streamManager = DeviceAccessFactory.manager.streamManager
        // The task goes out with id 0; the id returned by addTask is logged and returned to the
        // caller.
        return streamManager.addTask(ChannelPicStreamTask().apply {
            dwTaskId = 0
            devId = deviceId
            chIndex = channelIndex
            deviceStreamTaskObserver = observer
        }).also { taskId ->
            AppLogger.logInfo(
                streamManager.logTag,
                "createChannelPicTask taskId = $taskId, devId=$deviceId, chIndex=$channelIndex, deviceStreamTaskObserver=$observer"
            )
            DeviceAccessFactory.manager.removeTask(taskId)
        }
    }

    override fun onFailure(errorCode: Int) {
        onComplete.invoke(errorCode, null, 0)
    }

    override fun onResponse(status: Int, data: ByteArray?) {
        // A null buffer or a status of zero or less still reports success, with a null array and
        // length 0.
        if (data == null || status <= 0){
            onComplete.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code,null,0)
            return
        }
        // status is the number of valid bytes, so only that prefix is decoded; uppercasing makes
        // the HTTP check case-insensitive, so a reply beginning "http/1.1" also matches.
        val string = String(data,0,status, Charsets.UTF_8).uppercase()
        // A reply starting with HTTP is passed on without picture data
        if (string.startsWith("HTTP")){
            onComplete.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code,null,0)
        }else{
            onComplete.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code,data,status)
        }
    }
}
