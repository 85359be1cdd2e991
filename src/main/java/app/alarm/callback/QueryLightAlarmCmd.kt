/*
 * Fetches the white-light alarm configuration for a given type. createObserver chooses among three
 * requests by connection mode and then by device type, and stores the choice in parser.
 * handleResponse then uses that parser to read the whole reply.
 */
package app.alarm.callback

import calmelin.GetWhiteLightAlarmConfigRequest
import calmelin.QueryWhiteLightAlarmCmdRequest
import calmelin.QueryWhiteLightAlarmRequest
import com.sdk.deviceaccess.intf.DeviceConnectMode
import command.CommandClient
import command.DeviceCommandClient
import com.sdk.deviceaccess.devapi.result.LightAlarmConfig
import connect.CommandMessage
import connect.XmlCommand

/**
 * 灯光告警回调。
 */
class QueryLightAlarmCmd(
    val type: Int,
    val observer: (Int?, LightAlarmConfig?) -> Unit,
) : DeviceCommandClient() {
    var parser: XmlCommand? = null

    /**
     * TOKEN mode overrides device type, so a recorder connected by token gets
     * QueryWhiteLightAlarmCmdRequest.
     */
    override fun createObserver(deviceId: String): CommandMessage =
        requestFor(deviceId) { mode, deviceType ->
            (if (mode == DeviceConnectMode.TOKEN) QueryWhiteLightAlarmCmdRequest(deviceId, type)
            else if (isRecorderType(deviceType)) QueryWhiteLightAlarmRequest(deviceId, type)
            else GetWhiteLightAlarmConfigRequest(deviceId, type)).also { parser = it }
        }


    /**
     * A transport failure passes its code with no config.
     */
    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, null)
    }

    /**
     * Both values come from the same response, so a parsed config can arrive with a non-success
     * code. Without a parser set, the config is null.
     */
    override fun handleResponse(response: String) {
        observer.invoke(
            CommandClient.parseErrorCode(response),
            parser?.parseResponse(response) as LightAlarmConfig?,
        )
    }
}
