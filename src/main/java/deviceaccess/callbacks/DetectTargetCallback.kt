/*
 * Sends a detect-target command built from a DetectTargetReq to one device and reports the error
 * code and parsed map to a ResultCallback2. createObserver picks the command form from the connect
 * mode and device type and stores it in cache. handleResponse parses the reply with that same
 * object, so it depends on createObserver having run first.
 */
package deviceaccess.callbacks

import callbacks.ResultCallback2
import com.sdk.deviceaccess.devapi.request.DetectTargetReq
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand

internal class DetectTargetCallback(

    private val requestData : DetectTargetReq,

    private val observer : ResultCallback2

) : DeviceCommandClient() {

    /**
     * Null until createObserver builds a command, and still null when neither branch applies;
     * handleResponse then passes a null result.
     */
    var cache : XmlCommand? = null

    override fun handleErrorCode(code : Int) {
        observer(code, null)
    }

    override fun createObserver(deviceId : String) : CommandMessage {
        // Cameras outside TOKEN mode are sent nothing.
        return requestFor(deviceId) { mode, deviceType ->
            (if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) app.devapi.cmd.DetectTargetCmdRequest(requestData)
            else if (isRecorderType(deviceType)) app.devapi.cmd.DetectTargetRequest(requestData) else null).also { cache = it }
        }

    }

    override fun handleResponse(message : String) {
        val code = CommandClient.parseErrorCode(message)
        val res = cache?.parseResponse(message) as Map<*, *>?
        observer(code, res)
    }
}
