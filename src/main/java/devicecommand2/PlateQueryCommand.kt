/*
 * Sends one PlateInfo record to a device and reports only an error code to the observer, taken
 * from the failure or parsed from the reply.
 */
package devicecommand2

import command.CommandClient
import command.DeviceCommandClient
import com.sdk.deviceaccess.bean.PlateInfo
import connect.CommandMessage

class PlateQueryCommand(
    private val plateInfo: PlateInfo,
    private val observer: (Int) -> Unit
) : DeviceCommandClient() {

    override fun createObserver(deviceId: String): CommandMessage {
        // TOKEN mode gets PlateInfoCmdRequest, recorder types get PlateInfoRequest, and anything
        // else gets null.
        return requestFor(deviceId) { mode, type ->
            if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) app.devicequery.PlateInfoCmdRequest(plateInfo)
            else if (isRecorderType(type)) app.devicequery.PlateInfoRequest(plateInfo) else null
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
