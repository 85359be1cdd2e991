/*
 * createObserver chooses one of three wiper-stop requests by connection mode and device type. Both
 * handlers feed the same single-Int observer, so a transport error code and a device reply code
 * arrive the same way.
 */
package alarmcmd

import command.CommandClient
import command.DeviceCommandClient
import com.sdk.deviceaccess.intf.DeviceConnectMode
import connect.CommandMessage

/**
 * Stops the wiper of one channel. The response code, or the transport error code, goes to observer.
 */
class CloseWiperTask(
    val channelId: Int,
    private val observer: (Int) -> Unit,
) : DeviceCommandClient() {

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    override fun handleResponse(response: String) {
        observer.invoke(CommandClient.parseErrorCode(response))
    }

    /**
     * TOKEN mode is checked first, so a recorder connected by token gets WiperOffRequest, not
     * PtzWiperOffRequest.
     */
    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { mode, type ->
        if (mode == DeviceConnectMode.TOKEN) calmelin.WiperOffRequest(deviceId, channelId)
        else if (isRecorderType(type)) calmelin.PtzWiperOffRequest(deviceId, channelId)
        else calmelin.StopBrushRequest(deviceId, channelId)
    }
}
