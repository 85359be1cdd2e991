/*
 * Requests the target data stored under one index and returns the parsed RequestTargetDataResult
 * with the error code through a ResultCallback2. createObserver builds the command from the
 * connect mode and device type and stores it in cache. handleResponse parses the reply with that
 * stored command, so the reply is only understood after createObserver has run.
 */
package deviceaccess.callbacks

import callbacks.ResultCallback2
import com.sdk.deviceaccess.devapi.result.RequestTargetDataResult
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand

internal class RequestTargetDataCallback(

    // 索引
    private val index : String,

    // 回调
    private val observer : ResultCallback2

) : DeviceCommandClient() {

    /**
     * Null when no command was built; the observer then gets a null result.
     */
    var cache : XmlCommand? = null

    override fun handleErrorCode(code : Int) {
        observer(code, null)
    }

    override fun createObserver(deviceId : String) : CommandMessage {
        // Cameras outside TOKEN mode are sent nothing.
        return requestFor(deviceId) { mode, deviceType ->
            (if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) app.devapi.cmd.RequestTargetDataCmdRequest(index)
            else if (isRecorderType(deviceType)) app.devapi.cmd.RequestTargetDataRequest(index) else null).also { cache = it }
        }

    }

    override fun handleResponse(message : String) {
        val code = CommandClient.parseErrorCode(message)
        val res = cache?.parseResponse(message) as RequestTargetDataResult?
        observer(code, res)
    }
}
