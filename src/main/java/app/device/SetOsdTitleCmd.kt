package app.device

import command.DeviceCommandClient
import connect.CommandMessage
import app.support.SupportUtils

/**
 * 重命名通用回调
 */
class SetOsdTitleCmd(
    val name: String,
    val observer: (Int) -> Unit,
) : DeviceCommandClient() {

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    /**
     * Both success and error outcomes reach the observer as a single integer code.
     */
    override fun handleResponse(result: String) {
        val code = command.CommandClient.parseErrorCode(result)
        observer.invoke(code)
    }

    /**
     * Argument order is kind, this callback, device ID, then an unused flag.
     */
    // Recorders get no request.
    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { _, type ->
        if (!isRecorderType(type)) app.device.request.SetImageOsdRequest(deviceId, name) else null
    }
}
