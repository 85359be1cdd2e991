/*
 * Sends a format request carrying the user name and password to one device and reports the result
 * to observer as an integer code. Recorder types get FormatDiskXml, which also carries the devices
 * list, possibly null. Other types get FormatSdCardRequest without it. Responses are reduced to
 * their parsed error code.
 */
package app.device.task

import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage

internal class FormatSdCardTask(
    val userName: String,
    val password: String,
    val devices: List<String>?,
    observer: (Int) -> Unit,
) : DeviceCommandClient() {
    private val observer: (Int) -> Unit = observer

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    override fun handleResponse(response: String) {
        val errorCode = CommandClient.parseErrorCode(response)
        observer.invoke(errorCode)
    }

    override fun createObserver(deviceId: String): CommandMessage {
        return requestFor(deviceId) { _, type ->
            if (isRecorderType(type)) calmelin.FormatDiskXml(deviceId, userName, password, devices)
            else calmelin.FormatSdCardRequest(deviceId, userName, password)
        }

    }
}
