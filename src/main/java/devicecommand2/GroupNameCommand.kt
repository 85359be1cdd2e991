/*
 * Sends a face-group request carrying groupName and passes the observer just the error code, from
 * either a failed call or the parsed reply.
 */
package devicecommand2

import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage

class GroupNameCommand(
    private val groupName: String,
    private val observer: (Int) -> Unit
) : DeviceCommandClient() {

    override fun createObserver(deviceId: String): CommandMessage {
        // The request is chosen by TOKEN mode first, then by recorder type, and is otherwise null.
        return requestFor(deviceId) { mode, type ->
            if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) app.devicequery.FaceGroupCmdRequest(groupName)
            else if (isRecorderType(type)) app.devicequery.FaceGroupRequest(groupName) else null
        }

    }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    override fun handleResponse(respStr: String) {
        val errorCode = CommandClient.parseErrorCode(respStr)
        observer.invoke(errorCode)
    }
}
