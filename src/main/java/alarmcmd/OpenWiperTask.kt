/*
 * createObserver chooses one of three wiper-start requests by connection mode and device type.
 * Both handlers feed the same single-Int observer, so a transport error code and a device reply
 * code arrive the same way.
 */
package alarmcmd

import command.CommandClient
import command.DeviceCommandClient
import com.sdk.deviceaccess.intf.DeviceConnectMode
import connect.CommandMessage

/**
 * Starts the wiper of one channel. The response code, or the transport error code, goes to observer.
 */
class OpenWiperTask(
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
     * TOKEN mode is checked first, so a recorder connected by token gets WiperOnCallRequest rather
     * than WiperOnRequest; cameras get RunBrushRequest.
     */
    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { mode, type ->
        if (mode == DeviceConnectMode.TOKEN) calmelin.WiperOnCallRequest(deviceId, channelId)
        else if (isRecorderType(type)) calmelin.WiperOnRequest(deviceId, channelId)
        else calmelin.RunBrushRequest(deviceId, channelId)
    }
}
