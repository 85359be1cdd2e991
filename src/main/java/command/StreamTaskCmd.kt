package command

import com.sdk.deviceaccess.cons.CMDState
import connect.StreamCmd
import observer.DeviceStreamTaskObserver

/**
 * A stream-task command: creates its task on the access manager, then gets its one result.
 */
abstract class StreamTaskCmd : StreamCmd {
    override var state = CMDState.ready

    abstract fun createTask(deviceId: String, observer: DeviceStreamTaskObserver): Int

    abstract fun onResponse(status: Int, data: ByteArray?)

    abstract fun onFailure(errorCode: Int)

    fun sendCommand(deviceId: String, observer: DeviceStreamTaskObserver): Int = createTask(deviceId, observer)

    fun handleSuccess(dataLen: Int, data: ByteArray?) = onResponse(dataLen, data)

    fun handleErrorCode(errorCode: Int) = onFailure(errorCode)
}
