package devicecmd

import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage

/**
 * Switches a recorder's channel IP planning on or off (cameras have none and are sent nothing).
 * The response code, or the transport error code, goes to observer.
 */
class IpPlanningTask(
    val enabled: Boolean,
    private val observer: (Int) -> Unit,
) : DeviceCommandClient() {

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    override fun handleResponse(response: String) {
        observer.invoke(CommandClient.parseErrorCode(response))
    }

    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { _, type ->
        if (isRecorderType(type)) app.device.request.ChannelIpPlanningRequest(enabled) else null
    }
}
