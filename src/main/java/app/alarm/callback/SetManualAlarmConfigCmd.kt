/*
 * Writes config, the settings of one manual alarm output, to the device. observer gets the result
 * code, taken from the reply or from the transport failure.
 */
package app.alarm.callback

import calmelin.CmdEditAlarmOutRequest
import calmelin.EditAlarmOutRequest
import calmelin.SetAlarmOutConfigRequest
import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import com.sdk.deviceaccess.intf.DeviceConnectMode
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage

/**
 * Saves the manual alarm settings of one alarm output.
 */
class SetManualAlarmConfigCmd(
    val config: ManualAlarmConfig,
    val observer: (Int) -> Unit,
) : DeviceCommandClient() {
    /**
     * TOKEN mode is checked first and sends the Cmd form. Otherwise recorders get
     * EditAlarmOutRequest and cameras get SetAlarmOutConfigRequest.
     */
    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { mode, deviceType ->
        if (mode == DeviceConnectMode.TOKEN) CmdEditAlarmOutRequest(deviceId, config)
        else if (isRecorderType(deviceType)) EditAlarmOutRequest(deviceId, config)
        else SetAlarmOutConfigRequest(deviceId, config)
    }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    override fun handleResponse(response: String) {
        observer.invoke(CommandClient.parseErrorCode(response))
    }
}
