/*
 * Queries an audio stream value selected by type and code, which the observer receives as a String
 * or null. createObserver chooses the request by connection mode and then by device type, and
 * keeps it in parser for handleResponse to reuse.
 */
package app.alarm.callback

import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand
import com.sdk.deviceaccess.intf.DeviceConnectMode

class QueryAudioStreamCmd(
    val type: Int,
    val code: Int,
    val observer: (Int, String?) -> Unit,
) : DeviceCommandClient() {
    var parser: XmlCommand? = null

    /**
     * A recorder connected by token still gets the bind-device form, because TOKEN mode is checked
     * first.
     */
    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { mode, deviceType ->
        (if (mode == DeviceConnectMode.TOKEN) calmelin.QueryAudioStreamForBindDevXml(deviceId, type, code)
        else if (isRecorderType(deviceType)) calmelin.QueryAudioStreamRequest(deviceId, type, code)
        else calmelin.QueryAudioStreamDevXml(deviceId, type, code)).also { parser = it }
    }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, null)
    }

    /**
     * The error code comes from the whole response, but the parser sees only the extracted XML
     * body.
     */
    override fun handleResponse(response: String) {
        val errorCode = CommandClient.parseErrorCode(response)
        val body = CommandClient.extractXmlBody(response)
        observer.invoke(errorCode, parser?.parseResponse(body) as String?)
    }
}
