/*
 * Asks a device to add a plate library under groupName and reports only the resulting error code
 * to the observer.
 */
package devicecommand2

import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage

class GroupMembersCommand(private val groupName: String,
                          private val observer: (Int) -> Unit): DeviceCommandClient() {

    override fun createObserver(deviceId: String): CommandMessage {
        // TOKEN mode uses the Cmd class, recorder types use the Request class, and other devices
        // get null.
        return requestFor(deviceId) { mode, type ->
            if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) app.devicequery.AddPlateLibraryCommand(groupName)
            else if (isRecorderType(type)) app.devicequery.AddPlateLibraryRequest(groupName) else null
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
