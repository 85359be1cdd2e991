package app.device

import command.DeviceCommandClient
import connect.CommandMessage
import app.support.SupportUtils

/**
 * 重命名通用回调
 */
class NameResultCallback(
    val name: String,
    val observer: (Int) -> Unit,
) : DeviceCommandClient() {

    override fun onFailure(errorCode: Int) {
        observer.invoke(errorCode)
    }

    /**
     * Both success and error outcomes reach the observer as a single integer code.
     */
    override fun onResponse(result: String) {
        val code = SupportUtils.parseResponseErrorCode(result)
        observer.invoke(code)
    }

    /**
     * Argument order is kind, this callback, device ID, then an unused flag.
     */
    override fun createObserver(deviceId: String): CommandMessage =
        CommandDispatcher(1, this, deviceId, false)
}
