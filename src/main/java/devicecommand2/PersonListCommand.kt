/*
 * Fetches a device's face group list and gives the observer the error code and the parsed groups.
 * createObserver keeps the chosen request in jsonParser, and handleResponse parses the full reply
 * with it; if no branch matched, the parser is null and so is the list.
 */
package devicecommand2

import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand

class PersonListCommand(private val observer: (Int, List<com.sdk.deviceaccess.bean.FaceGroupInfo>?) -> Unit): DeviceCommandClient() {
    var jsonParser : XmlCommand?= null

    override fun createObserver(deviceId: String): CommandMessage {
        return requestFor(deviceId) { mode, type ->
            (if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) app.devicequery.FaceGroupListCommand()
            else if (isRecorderType(type)) app.devicequery.FaceGroupListRequest() else null).also { jsonParser = it }
        }

    }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, null)
    }

    override fun handleResponse(respStr: String) {
        val errorCode = CommandClient.parseErrorCode(respStr)

        val resultObj = jsonParser?.parseResponse(respStr) as List<com.sdk.deviceaccess.bean.FaceGroupInfo>?
        observer.invoke(errorCode, resultObj)
    }
}
