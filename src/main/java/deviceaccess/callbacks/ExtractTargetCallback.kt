/*
 * Sends an extract-target command built from an ExtractTargetReq to one device and returns the
 * error code and parsed map through a ResultCallback2. createObserver chooses between two command
 * forms by connect mode and device type and saves the choice in cache. handleResponse reuses that
 * saved command to parse the reply, so it relies on createObserver running first.
 */
package deviceaccess.callbacks

import callbacks.ResultCallback2
import com.sdk.deviceaccess.devapi.request.ExtractTargetReq
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand

internal class ExtractTargetCallback(

    private val requestData : ExtractTargetReq,

    private val observer : ResultCallback2

) : DeviceCommandClient() {

    /**
     * Null until a command is built; stays null for devices in neither branch.
     */
    var cache : XmlCommand? = null

    override fun handleErrorCode(code : Int) {
        observer(code, null)
    }

    override fun createObserver(deviceId : String) : CommandMessage {
        // Cameras outside TOKEN mode are sent nothing.
        return requestFor(deviceId) { mode, deviceType ->
            (if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) app.devapi.cmd.ExtractTargetCmdRequest(requestData)
            else if (isRecorderType(deviceType)) app.devapi.cmd.ExtractTargetRequest(requestData) else null).also { cache = it }
        }

    }

    override fun handleResponse(message : String) {
        val code = CommandClient.parseErrorCode(message)
        val res = cache?.parseResponse(message) as Map<*, *>?
        observer(code, res)
    }
}
