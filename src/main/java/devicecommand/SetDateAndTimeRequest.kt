/*
 * Sets a device's time zone by name and reports the outcome code to the observer. Unlike the other
 * requests, sendCommand formats the whole XML document from one template, placing the zone name in
 * a CDATA section under time/timezoneInfo/timeZone. It then posts the document and returns the
 * request id.
 */
package devicecommand

import access.DeviceAccessFactory
import command.CommandClient
import deviceapi.DeviceApiTaskObserver
import net.melnerex.HttpRequestBuilder
import java.util.Locale

class SetDateAndTimeRequest(
    private val timezone: String,
    private val observer: (Int) -> Unit,
) : CommandClient() {
    private val commandType = "SetDateAndTime"

    private var requestId = 0

    override fun sendCommand(
        deviceId: String,
        taskObserver: DeviceApiTaskObserver,
    ): Int {
        // The indentation and newlines around the CDATA section lie inside the timeZone element,
        // so its text content includes that whitespace in addition to timezone.
        val body =
            String.format(
                Locale.US,
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                    "<config version=\"1.7\" xmlns=\"http://www.ipc.com/ver10\" cmdType=\"%s\">\n" +
                    "    <time>\n" +
                    "        <timezoneInfo>\n" +
                    "            <timeZone type=\"string\">\n" +
                    "                <![CDATA[%s]]>\n" +
                    "            </timeZone>\n" +
                    "        </timezoneInfo>\n" +
                    "    </time>\n" +
                    "</config>",
                commandType,
                timezone,
            )

        val requestStr =
            HttpRequestBuilder.buildPostRequest(
                body.length,
                commandType,
                body,
            )
        requestId = DeviceAccessFactory.manager.sendDeviceApi(deviceId, requestStr, taskObserver)
        DeviceAccessFactory.manager.removeTask(requestId)
        return requestId
    }

    /**
     * Only the code is reported; nothing else in the response body is read.
     */
    override fun handleResponse(response: String) {
        val retCode = parseErrorCode(response)
        observer.invoke(retCode)
    }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }
}
