package devicecommand2

import app.device.RequestDispatcher
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage

class GroupNameCommand(
    private val groupName: String,
    private val observer: (Int) -> Unit
) : DeviceCommandClient() {

    /**
     * The message gets this instance as its callback target.
     */
    override fun createObserver(deviceId: String): CommandMessage {
        return RequestDispatcher(
            14,
            deviceId,
            this
        )
    }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    /**
     * observer gets the same Int shape for a failed send and a parsed reply.
     */
    override fun handleResponse(respStr: String) {
        val errorCode = CommandClient.parseErrorCode(respStr)
        observer.invoke(errorCode)
    }
}
