/*
 * createObserver keeps the chosen query in parser: a status query for recorders and a device-info
 * query for other devices. handleResponse checks the reply code before reusing that same parser on
 * the XML body, so the shape of the parsed result follows the query that was sent.
 */
package app.alarm.callback

import app.device.request.DeviceInfoCommand
import calmelin.AlarmOutStatusQuery
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.DeviceConfigInfo
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand

/**
 * Counts the device's alarm outputs. observer gets the count and whether each output is queried
 * on its own (recorders), or the error code and false.
 */
class AlarmOutCountCmd(
    val observer: (Int, Boolean) -> Unit,
) : DeviceCommandClient() {
    var parser: XmlCommand? = null

    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { _, deviceType ->
        (if (isRecorderType(deviceType)) AlarmOutStatusQuery() else DeviceInfoCommand(deviceId)).also { parser = it }
    }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, false)
    }

    override fun handleResponse(response: String) {
        val code = CommandClient.parseErrorCode(response)
        // A non-200 reply stops here, before the body is parsed.
        if (code != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            observer.invoke(code, false)
            return
        }
        // Device info gives its alarmOutCount extend entry as an Int, so "4" gives 4, and 0 when
        // the entry is missing or not numeric. Any other result also gives 0.
        when (val result = parser?.parseResponse(CommandClient.extractXmlBody(response))) {
            is List<*> -> observer.invoke(result.size, true)
            is DeviceConfigInfo -> observer.invoke(result.extendDataMap["alarmOutCount"]?.toIntOrNull() ?: 0, false)
            else -> observer.invoke(0, false)
        }
    }
}
