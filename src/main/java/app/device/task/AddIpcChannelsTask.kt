/*
 * Sends a channel list to a device and reports the result to observer as an integer. Codes given
 * to handleErrorCode pass through unchanged, while a text response is first reduced to its parsed
 * error code.
 */
package app.device.task

import calmelin.CreateDevListRequest
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import com.sdk.deviceaccess.bean.AddChannelEntity

internal class AddIpcChannelsTask(
    val channelList: List<AddChannelEntity>, observer: (Int) -> Unit
) :
    DeviceCommandClient() {
    private val observer: (Int) -> Unit = observer
    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    override fun handleResponse(response: String) {
        observer.invoke(CommandClient.parseErrorCode(response))
    }

    override fun createObserver(deviceId: String): CommandMessage {
        // Only recorders take channels; other devices are sent nothing.
        return requestFor(deviceId) { _, type -> if (isRecorderType(type)) CreateDevListRequest(deviceId, channelList) else null }

    }
}
