/*
 * Sends the devices flag to one device in a P2P configuration request and reports the result to
 * observer as an integer code. Recorder types get EditP2pConfigRequest and others get
 * SetP2pConfigRequest; responses are reduced to their parsed error code.
 */
package app.device.task

import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage

internal class P2PCfgTask(
    val devices: Boolean,
    observer: (Int) -> Unit
) : DeviceCommandClient() {
    private val observer: (Int) -> Unit = observer

    override fun handleErrorCode(errorCode: Int) {
         observer.invoke(errorCode)

    }

    override fun handleResponse(response: String) {
        val errorCode= CommandClient.parseErrorCode(response)
        observer.invoke(errorCode)
    }

    override fun createObserver(deviceId: String): CommandMessage {
        return requestFor(deviceId) { _, type ->
            if (isRecorderType(type)) calmelin.EditP2pConfigRequest(deviceId, devices) else calmelin.SetP2pConfigRequest(deviceId, devices)
        }

    }
}
