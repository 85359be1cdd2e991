/*
 * Fetches a device's access-control configuration and hands it to the callback as a
 * DevAccessControlConfig. sendCommand posts an empty config envelope tagged GetAccessControlConfig
 * and returns the id from DeviceAccessFactory.manager. handleResponse reads the result code,
 * collects the doorLock items into DeviceDoorLock entries and reads the tamperProtection flag from
 * the AccessControl element. handleErrorCode reports a code with a null config.
 */
package devicecommand

import access.DeviceAccessFactory
import com.sdk.deviceaccess.bean.DevAccessControlConfig
import com.sdk.deviceaccess.bean.DeviceDoorLock
import command.CommandClient
import deviceapi.DeviceApiTaskObserver
import logging2.AppLogger
import net.melnerex.HttpRequestBuilder
import net.melnerex.XmlUtils
import org.w3c.dom.Element
import java.util.Locale

class GetAccessControlConfigRequest(
    private val callback: (Int, DevAccessControlConfig?) -> Unit,
) : CommandClient() {
    private val commandType = "GetAccessControlConfig"

    private var requestId = 0

    override fun sendCommand(
        deviceId: String,
        taskObserver: DeviceApiTaskObserver,
    ): Int {
        // With no body, the envelope holds only the newline after the opening config tag.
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
        val xmlBody = extractXmlBody(response)
        val config = DevAccessControlConfig()
        val doorLocks = java.util.ArrayList<DeviceDoorLock>()
        val nodeList = XmlUtils.parseElementsByTag(xmlBody, "doorLock")
        // Only the first doorLock element is read; if none is found, the let block is skipped and
        // doorLocks ends up as an empty list.
        val doorLockElement = nodeList?.item(0) as Element?
        doorLockElement?.getElementsByTagName("item")?.let { items ->
            for (i in 0 until items.length) {
                val item = items.item(i) as Element?
                val id = item?.getElementsByTagName("id")?.item(0)?.textContent ?: ""
                // As with id, missing text becomes an empty string, so the item is still added;
                // for example, an item holding only <id>2</id> gives DeviceDoorLock("2", "").
                val doorName = item?.getElementsByTagName("doorName")?.item(0)?.textContent ?: ""
                doorLocks.add(DeviceDoorLock(id, doorName))
            }
        }
        config.doorLocks = doorLocks

        val accessControlNodes = XmlUtils.parseElementsByTag(xmlBody, "AccessControl")
        val access = accessControlNodes?.item(0) as Element?
        val tamperProtection = access?.getElementsByTagName("tamperProtection")?.item(0)?.textContent
        // Only the exact text "true" sets the flag; "TRUE", "1" or a missing element all give
        // false.
        config.tamperProtection = tamperProtection == "true"
        AppLogger.logInfo(commandType, "parseAccessControlConfigInfo: $config" + ", xmlContent = " + xmlBody)
        // The config is passed even when retCode reports a device error, so callers need to check
        // the code before trusting the fields.
        callback.invoke(retCode, config)
    }

    override fun handleErrorCode(errorCode: Int) {
        callback.invoke(errorCode, null)
    }
}
