/*
 * Queries a device's storage information and passes observer the parsed error code plus the list
 * parsed from the response, or null along with a bare error code. Recorder types are asked with
 * QueryStorageDevInfoXml, others with GetSdCardStatusXml.
 */
package app.device.task

import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand

internal class QuerySdCardInfoTask(
    observer: (Int, List<*>?) -> Unit
) : DeviceCommandClient() {
    private val observer: (Int, List<*>?) -> Unit = observer
    /**
     * Holds the request built in createObserver so handleResponse parses with the matching
     * command. It must be set before a response arrives.
     */
    var commandHandler: XmlCommand? = null

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode,null)
    }

    override fun handleResponse(response: String) {
        val errorCode= CommandClient.parseErrorCode(response)
        observer.invoke(errorCode, commandHandler!!.parseResponse(response) as List<*>?)
    }

    override fun createObserver(deviceId: String): CommandMessage {
        return requestFor(deviceId) { _, type ->
            (if (isRecorderType(type)) calmelin.QueryStorageDevInfoXml(deviceId) else calmelin.GetSdCardStatusXml(deviceId)).also { commandHandler = it }
        }

    }
}
