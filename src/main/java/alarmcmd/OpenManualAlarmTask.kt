package alarmcmd

import command.CommandClient
import command.DeviceCommandClient
import com.sdk.deviceaccess.intf.DeviceConnectMode
import connect.CommandMessage
import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig

/**
 * Switches one manual alarm output on; for a camera open picks the endpoint. The response code, or the transport error code, goes to observer.
 */
class OpenManualAlarmTask(
    val alarmConfig: ManualAlarmConfig,
    val open: Boolean,
    private val observer: (Int) -> Unit,
) : DeviceCommandClient() {

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    override fun handleResponse(response: String) {
        observer.invoke(CommandClient.parseErrorCode(response))
    }

    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { mode, type ->
        if (mode == DeviceConnectMode.TOKEN) calmelin.AlarmOutOnRequest(deviceId, alarmConfig)
        else if (isRecorderType(type)) calmelin.AlarmOutStatusRequest(deviceId, alarmConfig)
        else calmelin.AlarmOutSwitchOnRequest(deviceId, alarmConfig, open)
    }
}
