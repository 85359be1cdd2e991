/*
 * Sends a caller-supplied XML command to a device and hands back the reply XML unparsed.
 * createObserver builds the request text from the connection mode and device type. It also records
 * deviceId in deviceKey and the type in resultCode, and handleResponse later reads both to decide
 * whether the reply must be unwrapped. In TOKEN mode a recorder's reply is cut down to its inner
 * response element; every other reply is passed on whole.
 */
package app.device

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.BaseRespData
import com.sdk.deviceaccess.bean.DeviceExtRespData
import com.sdk.deviceaccess.intf.DeviceConnectMode
import command.DeviceCommandClient

class CustomXmlCmd(
    val cmdName: String,
    val cmdContent: String,
    val observer: callbacks.ResultCallback2
) : DeviceCommandClient() {

    var deviceKey = ""
    /**
     * Holds the device type passed to the request lambda, not a result code; it stays -1 until
     * that lambda runs.
     */
    var resultCode: Int? = -1

    override fun handleErrorCode(code: Int) {
        observer.invoke(code, null)
    }

    override fun handleResponse(response: String) {
        val result: BaseRespData = com.sdk.deviceaccess.bean.DeviceExtRespData()
        result.xmlConent = command.CommandClient.extractXmlBody(response)

        val connMode = access.DeviceAccessFactory.manager.getDeviceConnectMode(deviceKey)

        if (command.DeviceCommandClient.isRecorderType(resultCode) && connMode == DeviceConnectMode.TOKEN) {
            // Keep the XML declaration and reduce the body to the <response> element inside <cmdContent>
            val xmlData = result.xmlConent
            // If the reply has no "?>", indexOf gives -1, so startIdx is 1 and only the first
            // character is kept as the header.
            val startIdx = xmlData.indexOf("?>", 0, false) + 2
            val header = xmlData.substring(0, startIdx)
            var payload = xmlData.substring(startIdx)

            var tagStart = payload.indexOf("<cmdContent", 0, false)
            var tagEnd = payload.indexOf("</cmdContent>", 0, false)
            if (tagStart != -1 && tagEnd != -1 && tagEnd > tagStart) {
                // 13 is the length of "</cmdContent>", so the cut keeps the closing tag; the next
                // search runs inside this cut, so its indexes are relative to it.
                tagEnd = tagEnd + 13
                payload = payload.substring(tagStart, tagEnd)

                tagStart = payload.indexOf("<response", 0, false)
                tagEnd = payload.indexOf("</response>", 0, false)
                if (tagStart != -1 && tagEnd != -1 && tagEnd > tagStart) {
                    // 11 is the length of "</response>". Example: "<?xml
                    // ...?><request><cmdContent><response>ok</response></cmdContent></request>"
                    // ends as "<?xml ...?><response>ok</response>"; if either tag pair is missing,
                    // the last successful cut stays.
                    tagEnd = tagEnd + 11
                    payload = payload.substring(tagStart, tagEnd)
                }
            }
            result.xmlConent = header + payload
        }

        // Always reports success; no error code is parsed from the reply here.
        observer.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code, result)
    }

    override fun createObserver(deviceId: String): connect.CommandMessage {
        return requestFor(deviceId) { mode, deviceType ->
            deviceKey = deviceId
            resultCode = deviceType
            object : connect.XmlCommand {
                // Recorders get the recorder envelope (inside cmdContent in TOKEN mode), other
                // devices the IPC POST request.
                override fun buildRequest(): String = if (!isRecorderType(deviceType)) {
                    app.support.SupportUtils.buildHttpPostRequest(deviceId, cmdName, cmdContent)
                } else if (mode == DeviceConnectMode.TOKEN) {
                    String.format(java.util.Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>", cmdName, cmdName, cmdContent)
                } else {
                    String.format(java.util.Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>", cmdName, cmdContent)
                }

                /**
                 * Returns null because handleResponse works on the raw reply rather than on a
                 * parsed object.
                 */
                override fun parseResponse(xml: String): Any? = null
            }
        }

    }
}
