/*
 * Reads the on/off status of alarm outputs. createObserver picks the request and keeps it as
 * parser. handleResponse uses that parser to turn the raw reply into a list for observer.
 */
package app.alarm.callback

import command.DeviceCommandClient
import command.CommandClient
import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import connect.CommandMessage
import calmelin.AlarmOutStatusIpcQuery

class QueryManualAlarmStatusCmd(
    val items: List<ManualAlarmConfig>?,
    val observer: (Int, List<ManualAlarmConfig>?) -> Unit,
) : DeviceCommandClient() {
    var parser: connect.XmlCommand? = null

    /**
     * TOKEN mode and recorders share the generic status query. Only cameras outside TOKEN mode
     * send items, copied into a new mutable list, or null if items is null.
     */
    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { mode, deviceType ->
        (if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN || isRecorderType(deviceType)) calmelin.AlarmOutStatusQuery()
        else AlarmOutStatusIpcQuery(deviceId, items?.toMutableList())).also { parser = it }
    }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, null)
    }

    /**
     * The response's own code goes to the observer. The list is null when no parser is set.
     */
    override fun handleResponse(response: String) {
        observer.invoke(
            CommandClient.parseErrorCode(response),
            parser?.parseResponse(response) as List<ManualAlarmConfig>?,
        )
    }
}
