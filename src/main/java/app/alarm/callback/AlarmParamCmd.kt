/*
 * Reads one alarm output's settings. createObserver picks the command form in TOKEN mode and the
 * plain form otherwise, whatever the device type, and remembers it as parser. handleResponse
 * parses the reply's XML body with that parser.
 */
package app.alarm.callback

import calmelin.CmdQueryAlarmOutRequest
import calmelin.QueryAlarmOutRequest
import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import com.sdk.deviceaccess.intf.DeviceConnectMode
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand

/**
 * Queries the parameters (schedule, delay) of one alarm output.
 */
class AlarmParamCmd(
    val config: ManualAlarmConfig,
    val observer: (Int, ManualAlarmConfig?) -> Unit,
) : DeviceCommandClient() {
    var parser: XmlCommand? = null

    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { mode, _ ->
        (if (mode == DeviceConnectMode.TOKEN) CmdQueryAlarmOutRequest(deviceId, config)
        else QueryAlarmOutRequest(deviceId, config)).also { parser = it }
    }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, null)
    }

    override fun handleResponse(response: String) {
        // The config is parsed even when the code is not success, and it is null when no parser
        // was set.
        observer.invoke(
            CommandClient.parseErrorCode(response),
            parser?.parseResponse(CommandClient.extractXmlBody(response)) as ManualAlarmConfig?,
        )
    }
}
