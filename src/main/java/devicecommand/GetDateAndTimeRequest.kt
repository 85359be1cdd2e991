/*
 * Reads a device's time-zone setting and passes it to the callback as a DeviceTimeZoneInfo.
 * sendCommand posts an empty GetDateAndTime envelope. handleResponse takes the first time element
 * and reads timeZone under timezoneInfo, or failing that directly under time. It then fills
 * timeZoneAddress from the timeZones entry with the same name. handleErrorCode reports a code with
 * null info.
 */
package devicecommand

import access.DeviceAccessFactory
import com.sdk.deviceaccess.bean.DeviceTimeZoneInfo
import command.CommandClient
import deviceapi.DeviceApiTaskObserver
import logging2.AppLogger
import net.melnerex.HttpRequestBuilder
import net.melnerex.XmlUtils
import org.w3c.dom.Element
import java.util.Locale

class GetDateAndTimeRequest(
    private val callback: (Int, DeviceTimeZoneInfo?) -> Unit,
) : CommandClient() {
    private val commandType = "GetDateAndTime"

    private var requestId = 0

    /**
     * Known zones that handleResponse searches by exact name to supply timeZoneAddress.
     */
    private val timeZones = java.util.ArrayList<DeviceTimeZoneInfo>()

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
        val timeZoneInfo = DeviceTimeZoneInfo()
        AppLogger.logInfo(commandType, "parseXmlInfo xmlContent: $xmlContent")
        val timeNodes = XmlUtils.parseElementsByTag(xmlContent, "time")
        // Only the first time element counts; if it is missing, both timeZone lookups below yield
        // null.
        val timeElement = timeNodes?.item(0) as Element?
        val timezoneInfo = timeElement?.getElementsByTagName("timezoneInfo")?.item(0) as Element?
        timeZoneInfo.timeZoneName = timezoneInfo?.getElementsByTagName("timeZone")?.item(0)?.textContent
        // timezoneInfo 下没有 timeZone 时，回退读取 time 下的 timeZone
        if (timeZoneInfo.timeZoneName == null) {
            timeZoneInfo.timeZoneName = timeElement?.getElementsByTagName("timeZone")?.item(0)?.textContent
        }
        val szUtf8TimeZoneInfo = timeZoneInfo.timeZoneName
        // The comparison is exact and case-sensitive; when no entry matches, timeZoneAddress is
        // set to null.
        val matched = timeZones.firstOrNull { it.timeZoneName == szUtf8TimeZoneInfo }
        timeZoneInfo.timeZoneAddress = matched?.timeZoneAddress
        // The info object is non-null here even when retCode is an error, and in that case
        // timeZoneName may be null.
        callback.invoke(retCode, timeZoneInfo)
    }

    override fun handleErrorCode(errorCode: Int) {
        callback.invoke(errorCode, null)
    }
}
