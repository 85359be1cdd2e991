/*
 * Turns a device's tamper protection on or off and reports the result code to the observer.
 * sendCommand puts the flag in a tamperProtection element inside the config envelope and posts it.
 * The observer later receives either the code parsed from the response or the transport error
 * code.
 */
package devicecommand

import access.DeviceAccessFactory
import command.CommandClient
import deviceapi.DeviceApiTaskObserver
import net.melnerex.HttpRequestBuilder
import java.util.Locale

class SetAccessControlConfigRequest(
    private val tamperProtection: Boolean,
    private val observer: (Int) -> Unit,
) : CommandClient() {
    private val commandType = "SetAccessControlConfig"

    private var requestId = 0

    override fun sendCommand(
        deviceId: String,
        taskObserver: DeviceApiTaskObserver,
    ): Int {
        // A Boolean interpolates as lowercase true or false, which is the exact text
        // GetAccessControlConfigRequest compares against when reading the flag back.
        val body = "<tamperProtection type=\"boolean\">$tamperProtection</tamperProtection>"
        val xmlContent =
            String.format(
                Locale.US,
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config version=\"1.7\" xmlns=\"http://www.ipc.com/ver10\" cmdType=\"%s\">\n%s</config>",
                commandType,
                body,
            )

        val requestStr =
            HttpRequestBuilder.buildPostRequest(
                xmlContent.length,
                commandType,
                xmlContent,
            )
        requestId = DeviceAccessFactory.manager.sendDeviceApi(deviceId, requestStr, taskObserver)
        DeviceAccessFactory.manager.removeTask(requestId)
        return requestId
    }

    override fun handleResponse(response: String) {
        val retCode = parseErrorCode(response)
        observer.invoke(retCode)
    }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }
}
