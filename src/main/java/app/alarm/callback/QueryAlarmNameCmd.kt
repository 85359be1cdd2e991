/*
 * Looks up names for a list of alarm outputs. createObserver passes alarmConfigs to the request
 * chosen by connection mode and keeps that request as parser. handleResponse then parses the
 * reply's XML body into a list.
 */
package app.alarm.callback

import calmelin.QueryAlarmNamesRequest
import calmelin.QueryAlarmNamesWithCmdRequest
import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import com.sdk.deviceaccess.intf.DeviceConnectMode
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand

/**
 * Fills in the names of the given alarm outputs.
 */
class QueryAlarmNameCmd(
    val alarmConfigs: List<ManualAlarmConfig>?,
    val observer: (Int, List<ManualAlarmConfig>?) -> Unit,
) : DeviceCommandClient() {
    var parser: XmlCommand? = null

    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { mode, _ ->
        (if (mode == DeviceConnectMode.TOKEN) QueryAlarmNamesWithCmdRequest(alarmConfigs)
        else QueryAlarmNamesRequest(alarmConfigs)).also { parser = it }
    }

    /**
     * On a transport failure the observer gets the unchanged input list back, not null.
     */
    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, alarmConfigs)
    }

    @Suppress("UNCHECKED_CAST")
    override fun handleResponse(response: String) {
        // The parsed list is passed on even when the code is not success.
        observer.invoke(
            CommandClient.parseErrorCode(response),
            parser?.parseResponse(CommandClient.extractXmlBody(response)) as List<ManualAlarmConfig>?,
        )
    }
}
