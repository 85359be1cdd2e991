package app.device

import command.DeviceCommandClient
import connect.CommandMessage
import app.support.SupportUtils

/**
 * 通道命名回调
 */
class ChannelNameCallback(
    val channelId: Int,
    val name: String,
    val observer: (Int) -> Unit,
) : DeviceCommandClient() {

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    override fun handleResponse(result: String) {
        val code = command.CommandClient.parseErrorCode(result)
        observer.invoke(code)
    }

    /**
     * Kind 0 reads channelId and name from this callback to build the rename request for deviceId.
     */
    override fun createObserver(deviceId: String): CommandMessage =
        RequestDispatcher(0, deviceId, this)
}
