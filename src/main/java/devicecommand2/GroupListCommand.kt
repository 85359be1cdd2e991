/*
 * Fetches a device's plate group list and gives the observer the error code and the parsed list.
 * createObserver stores its chosen request in jsonParser for handleResponse; when neither branch
 * matches, it stores null and the list comes back null.
 */
package devicecommand2

import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand

class GroupListCommand(private val observer: (Int, MutableList<com.sdk.deviceaccess.bean.PlateGroupInfo>?) -> Unit) : DeviceCommandClient() {
    var jsonParser: XmlCommand? = null

    override fun createObserver(deviceId: String): CommandMessage {
        return requestFor(deviceId) { mode, type ->
            (if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) app.devicequery.PlateGroupListCommand()
            else if (isRecorderType(type)) app.devicequery.PlateGroupListRequest() else null).also { jsonParser = it }
        }

    }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, null)
    }

    override fun handleResponse(respStr: String) {
        val errorCode = CommandClient.parseErrorCode(respStr)
        // The full response string, not an extracted body, is parsed; the list's elements are not
        // type-checked by the cast.
        val results = jsonParser?.parseResponse(respStr) as MutableList<com.sdk.deviceaccess.bean.PlateGroupInfo>?
        observer.invoke(errorCode, results)
    }
}
