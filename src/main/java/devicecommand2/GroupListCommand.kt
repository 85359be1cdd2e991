package devicecommand2

import app.device.RequestDispatcher
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand

class GroupListCommand(private val observer: (Int, MutableList<PerfectGroupInfo>?) -> Unit) : DeviceCommandClient() {
    /**
     * If left unset, observer always gets a null list.
     */
    var jsonParser: XmlCommand? = null

    override fun createObserver(deviceId: String): CommandMessage {
        return RequestDispatcher(
            15,
            deviceId,
            this
        )
    }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, null)
    }

    /**
     * The error code and the list are both read from the full reply string.
     */
    override fun handleResponse(respStr: String) {
        val errorCode = CommandClient.parseErrorCode(respStr)
        val results = jsonParser?.parseResponse(respStr) as MutableList<PerfectGroupInfo>?
        observer.invoke(errorCode, results)
    }
}
