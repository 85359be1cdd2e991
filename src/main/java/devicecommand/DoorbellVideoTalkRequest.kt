/*
 * Sends a doorbell video-talk reply to a device and reports a single numeric outcome to the
 * observer. sendCommand puts the reply type's value and the guid into a videotalk element, wraps
 * it in a config envelope tagged with the command type, posts it through
 * DeviceAccessFactory.manager and returns the request id. When the device answers, handleResponse
 * reads the errorCode attribute of config. When there is no answer, handleErrorCode passes its
 * code on unchanged, so the observer gets one Int either way.
 */
package devicecommand

import access.DeviceAccessFactory
import com.sdk.deviceaccess.cons.DoorRingReplyType
import command.CommandClient
import deviceapi.DeviceApiTaskObserver
import net.melnerex.HttpRequestBuilder
import net.melnerex.XmlUtils
import java.util.Locale

class DoorbellVideoTalkRequest(
    private val guid: String,
    private val type: DoorRingReplyType,
    private val observer: (Int) -> Unit,
) : CommandClient() {
    private val commandType = "DoorbellVideoTalk"

    private var requestId = 0

    override fun sendCommand(
        deviceId: String,
        taskObserver: DeviceApiTaskObserver,
    ): Int {
        // The guid goes inside a CDATA section, so characters such as < or & in it are not parsed
        // as markup.
        val body =
            String.format(
                Locale.US,
                "<videotalk><action type=\"actionType\">%s</action><guid type=\"string\" maxLen=\"63\"><![CDATA[%s]]></guid></videotalk>\n",
                type.value,
                guid,
            )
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
        requestId =
            DeviceAccessFactory.manager.sendDeviceApi(
                deviceId,
                requestStr,
                taskObserver,
            )
        // The task is removed under the id the send just returned, before that same id is handed
        // back to the caller.
        DeviceAccessFactory.manager.removeTask(requestId)
        return requestId
    }

    override fun handleResponse(response: String) {
        val xmlContent = extractXmlBody(response)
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
