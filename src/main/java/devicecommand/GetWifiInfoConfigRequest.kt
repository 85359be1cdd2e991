/*
 * Asks a device for its Wi-Fi configuration and reports the SSID to the callback inside a
 * DeviceNetInfo. sendCommand posts an empty GetWifiInfoConfig envelope and returns the manager's
 * request id. handleResponse logs the body, reads ssid from the first wireless element and passes
 * a non-null DeviceNetInfo together with the parsed code. handleErrorCode passes null instead.
 */
package devicecommand

import access.DeviceAccessFactory
import com.sdk.deviceaccess.bean.DeviceNetInfo
import command.CommandClient
import deviceapi.DeviceApiTaskObserver
import logging2.AppLogger
import net.melnerex.HttpRequestBuilder
import net.melnerex.XmlUtils
import org.w3c.dom.Element
import java.util.Locale

class GetWifiInfoConfigRequest(
    private val callback: (Int, DeviceNetInfo?) -> Unit,
) : CommandClient() {
    private val commandType = "GetWifiInfoConfig"

    private var requestId = 0

    override fun sendCommand(
        deviceId: String,
        taskObserver: DeviceApiTaskObserver,
    ): Int {
        val body = ""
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
        // The request id is stored, the task is removed from the manager under that id, and the
        // same id is returned.
        requestId = DeviceAccessFactory.manager.sendDeviceApi(deviceId, requestStr, taskObserver)
        DeviceAccessFactory.manager.removeTask(requestId)
        return requestId
    }

    override fun handleResponse(response: String) {
        val retCode = parseErrorCode(response)
        val xmlContent = extractXmlBody(response)
        val netInfo = DeviceNetInfo()
        AppLogger.logInfo(commandType, "parseXmlInfo xmlContent: $xmlContent")
        val wirelessNodes = XmlUtils.parseElementsByTag(xmlContent, "wireless")
        // When no wireless or ssid element exists, ssid stays null rather than becoming an empty
        // string.
        val wirelessElement = wirelessNodes?.item(0) as Element?
        netInfo.ssid = wirelessElement?.getElementsByTagName("ssid")?.item(0)?.textContent
        callback.invoke(retCode, netInfo)
    }

    override fun handleErrorCode(errorCode: Int) {
        callback.invoke(errorCode, null)
    }
}
