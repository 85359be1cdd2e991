/*
 * Renames one channel on a device. createObserver picks the request from the connection mode first
 * and the device type second: TOKEN mode gets the command-wrapped edit, a recorder in any other
 * mode gets the plain edit, and every other device gets a set-name request. All three are built
 * from deviceId, channelId and name. The transport error path and the parsed response both reach
 * the observer as a single Int code.
 */
package app.device

import app.device.request.EditDeviceRequest
import app.device.request.EditDeviceWithCmdRequest
import app.device.request.SetDeviceNameRequest
import command.DeviceCommandClient

import connect.CommandMessage
import app.support.SupportUtils

/**
 * 通道命名回调
 */
class RenameChannelCmd(
    val channelId: Int,
    val name: String,
    val observer: (Int) -> Unit,
) : DeviceCommandClient() {

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    override fun handleResponse(result: String) {
        // Only the code is taken from the response text and no body data is read, so a success
        // reaches the observer as nothing more than its code.
        val code = command.CommandClient.parseErrorCode(result)
        observer.invoke(code)
    }

    /**
     * Kind 0 reads channelId and name from this callback to build the rename request for deviceId.
     */
    override fun createObserver(deviceId: String): CommandMessage =
        requestFor(deviceId) { mode, deviceType ->
            if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) EditDeviceWithCmdRequest(deviceId, channelId, name)
            else if (isRecorderType(deviceType)) EditDeviceRequest(deviceId, channelId, name)
            else SetDeviceNameRequest(deviceId, channelId, name)
        }

}
