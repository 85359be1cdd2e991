/*
 * Asks one device for its search options, with no request data, and returns the parsed list
 * through a ResultCallback2. createObserver builds the command from the connect mode and device
 * type and stores it in cache. handleResponse parses the reply with that stored command.
 */
package deviceaccess.callbacks

import callbacks.ResultCallback2
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand

internal class TargetListCallback(

    private val observer : ResultCallback2

) : DeviceCommandClient() {

    /**
     * Stays null for devices in neither branch, so handleResponse then reports a null list.
     */
    var cache : XmlCommand? = null

    override fun handleErrorCode(code : Int) {
        observer(code, null)
    }

    override fun createObserver(deviceId : String) : CommandMessage {
        // Cameras outside TOKEN mode are sent nothing.
        return requestFor(deviceId) { mode, deviceType ->
            (if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) app.devapi.cmd.QuerySearchOptionsCmdRequest()
            else if (isRecorderType(deviceType)) app.devapi.cmd.QuerySearchOptionsRequest() else null).also { cache = it }
        }

    }

    override fun handleResponse(message : String) {
        val code = CommandClient.parseErrorCode(message)
        val res = cache?.parseResponse(message) as List<*>?
        observer(code, res)
    }
}
