package devicecommand2

import app.device.ConfigAdapter
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage

class GroupMembersCommand(private val groupName: String,
                          private val observer: (Int) -> Unit): DeviceCommandClient() {

    /**
     * Built with this instance as the message's callback target.
     */
    override fun createObserver(deviceId: String): CommandMessage {
        return ConfigAdapter(
            13, deviceId, this
        )
    }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    /**
     * Only the error code parsed from the reply is passed on.
     */
    override fun handleResponse(respStr: String) {
        val errorCode = CommandClient.parseErrorCode(respStr)
        observer.invoke(errorCode)
    }
}
