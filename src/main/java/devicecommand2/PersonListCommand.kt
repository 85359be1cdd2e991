package devicecommand2

import app.device.ServiceAdapter
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand

class PersonListCommand(private val observer: (Int, List<Personal>?) -> Unit): DeviceCommandClient() {
    /**
     * Must be set before a reply arrives, or observer always gets a null list.
     */
    var jsonParser : XmlCommand?= null

    override fun createObserver(deviceId: String): CommandMessage {
        return ServiceAdapter(
            15, deviceId, this)
    }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, null)
    }

    override fun handleResponse(respStr: String) {
        val errorCode = CommandClient.parseErrorCode(respStr)

        // The whole reply is parsed, not just an extracted XML body.
        val resultObj = jsonParser?.parseResponse(respStr) as List<Personal>?
        observer.invoke(errorCode, resultObj)
    }
}
