/*
 * Sends an administrator unlock command for the given lock ids and user id and reports the outcome
 * code to the observer. sendCommand joins the ids into one lockIDs element, adds the userId in
 * CDATA, posts the document and returns the request id. handleResponse reads the errorCode
 * attribute of config, and handleErrorCode forwards a transport code unchanged.
 */
package devicecommand

import access.DeviceAccessFactory
import command.CommandClient
import deviceapi.DeviceApiTaskObserver
import net.melnerex.HttpRequestBuilder
import net.melnerex.XmlUtils
import java.util.Locale

/**
 * 管理员远程解锁请求，支持传入多个 lockId。
 *
 * @param lockIds 要解锁的门锁 ID 列表，为 null 或空列表时不下发 lockIDs 节点
 * @param userId 管理员 userId
 * @param observer 结果回调
 */
class UnlockByAdminRequest(
    guid: String,
    private val lockIds: List<Long>?,
    private val userId: String,
    private val observer: (Int) -> Unit,
) : CommandClient() {
    private val commandType: String = "UnLockingByAdmin"

    private var requestId: Int = 0

    /**
     * The parameter named observer shadows the class property here, so inside this method observer
     * means the task observer passed to sendDeviceApi, not the result callback.
     */
    override fun sendCommand(
        deviceId: String,
        observer: DeviceApiTaskObserver,
    ): Int {
        val lockIDsXml =
            if (!lockIds.isNullOrEmpty()) {
                // For lockIds [3, 7, 12] this yields <lockIDs type="string">3,7,12</lockIDs>; a
                // single id gives no comma.
                buildString {
                    append("<lockIDs type=\"string\">")
                    lockIds.forEachIndexed { index, id ->
                        if (index == 0) append("$id") else append(",$id")
                    }
                    append("</lockIDs>")
                }
            } else ""

        // With ids, the lockIDs element and a newline come before userId; without ids, userId
        // follows the opening config tag directly.
        val xmlContent =
            if (!lockIds.isNullOrEmpty()) {
                String.format(
                    Locale.US,
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config version=\"1.7\" xmlns=\"http://www.ipc.com/ver10\" cmdType=\"%s\">\n%s\n" +
                        "<userId type=\"string\"><![CDATA[%s]]></userId></config>",
                    commandType,
                    lockIDsXml,
                    userId,
                )
            } else {
                String.format(
                    Locale.US,
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config version=\"1.7\" xmlns=\"http://www.ipc.com/ver10\" cmdType=\"%s\">\n" +
                        "<userId type=\"string\"><![CDATA[%s]]></userId></config>",
                    commandType,
                    userId,
                )
            }
        val requestStr =
            HttpRequestBuilder.buildPostRequest(
                xmlContent.length,
                commandType,
                xmlContent,
            )
        requestId = DeviceAccessFactory.manager.sendDeviceApi(deviceId, requestStr, observer)
        DeviceAccessFactory.manager.removeTask(requestId)
        return requestId
    }

    override fun handleResponse(response: String) {
        val xmlContent = extractXmlBody(response)
        // getAttributeFromXml's result is converted with toInt, which throws when the text is not
        // a decimal integer, so the observer is then not called.
        val retCode =
            XmlUtils
                .getAttributeFromXml(xmlContent, "config", "errorCode")
                .toInt()
        observer.invoke(retCode)
    }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }
}
