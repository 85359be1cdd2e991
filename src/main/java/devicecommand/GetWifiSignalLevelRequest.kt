/*
 * Queries a device's network signal level and turns it into a net type and a strength label inside
 * a DeviceNetInfo for the callback. sendCommand posts an empty GetWifiSignalLevel envelope and
 * returns the request id. handleResponse reads netType and value from the first signalLevel
 * element, then derives signalStrength from the numeric value. handleErrorCode reports a code with
 * null info.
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

class GetWifiSignalLevelRequest(
    private val callback: (Int, DeviceNetInfo?) -> Unit,
) : CommandClient() {
    private val commandType = "GetWifiSignalLevel"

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
        requestId = DeviceAccessFactory.manager.sendDeviceApi(deviceId, requestStr, taskObserver)
        DeviceAccessFactory.manager.removeTask(requestId)
        return requestId
    }

    override fun handleResponse(response: String) {
        val retCode = parseErrorCode(response)
        val xmlContent = extractXmlBody(response)
        val netInfo = DeviceNetInfo()
        AppLogger.logInfo(commandType, "parseXmlInfo xmlContent: $xmlContent")
        val signalLevelNodes = XmlUtils.parseElementsByTag(xmlContent, "signalLevel")
        val levelNode = signalLevelNodes?.item(0) as Element?
        netInfo.netType = levelNode?.getElementsByTagName("netType")?.item(0)?.textContent
        val valueText = levelNode?.getElementsByTagName("value")?.item(0)?.textContent
        // A missing or non-integer value, such as "" or "-40.5", becomes -100 and so maps to Off.
        val level: Int = valueText?.toIntOrNull() ?: -100

        // 未返回 netType 时按有线网络处理
        if (netInfo.netType == null) {
            netInfo.netType = "wired"
        }

        // 按信号值阈值划分强度等级
        netInfo.signalStrength =
            when {
                // Each bound is inclusive: -100 gives Off, -60 and -50 give Weak, -25 gives
                // Medium, and -24 or -10 give Strong.
                level <= -100 -> "Off"
                level <= -50 -> "Weak"
                level <= -25 -> "Medium"
                else -> "Strong"
            }
        // netType is never null at this point, because the check above fills in a default.
        callback.invoke(retCode, netInfo)
    }

    override fun handleErrorCode(errorCode: Int) {
        callback.invoke(errorCode, null)
    }
}
