/*
 * Sends one FaceInfo to a device and reports only the error code to the observer, whether it comes
 * from a failure or is parsed from the reply.
 */
package devicecommand2

import command.CommandClient
import command.DeviceCommandClient
import com.sdk.deviceaccess.bean.FaceInfo
import connect.CommandMessage

class FaceQueryCommand(
    private val faceInfo: FaceInfo,
    private val observer: (Int) -> Unit
) : DeviceCommandClient() {

    /**
     * TOKEN mode gets the Cmd request and recorder types get the plain one; any other device gets
     * null.
     */
    override fun createObserver(deviceId: String): CommandMessage {
        // Cameras outside TOKEN mode are sent nothing.
        return requestFor(deviceId) { mode, type ->
            if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) app.devicequery.FaceInfoCmdRequest(faceInfo)
            else if (isRecorderType(type)) app.devicequery.FaceInfoRequest(faceInfo) else null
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
