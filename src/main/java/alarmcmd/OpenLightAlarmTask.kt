package alarmcmd

import command.CommandClient
import command.DeviceCommandClient
import com.sdk.deviceaccess.intf.DeviceConnectMode
import connect.CommandMessage

/**
 * Switches the flashing-light alarm output of one channel on. The response code, or the transport error code, goes to observer.
 */
class OpenLightAlarmTask(
    val channelId: Int,
    private val observer: (Int) -> Unit,
) : DeviceCommandClient() {

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    override fun handleResponse(response: String) {
        observer.invoke(CommandClient.parseErrorCode(response))
    }

    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { mode, type ->
        if (mode == DeviceConnectMode.TOKEN) calmelin.FlashingLightOnCmdRequest(deviceId, channelId)
        else if (isRecorderType(type)) calmelin.FlashingLightOnRequest(deviceId, channelId)
        else calmelin.FlashingLightRequest(deviceId, channelId)
    }
}
