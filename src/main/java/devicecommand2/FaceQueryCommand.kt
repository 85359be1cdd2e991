package devicecommand2

import app.device.ServiceAdapter
import command.CommandClient
import command.DeviceCommandClient
import com.sdk.deviceaccess.bean.FaceInfo
import connect.CommandMessage

class FaceQueryCommand(
    private val faceInfo: FaceInfo,
    private val observer: (Int) -> Unit
) : DeviceCommandClient() {

    /**
     * The built message gets this instance as its callback target.
     */
    override fun createObserver(deviceId: String): CommandMessage {
        return ServiceAdapter(
            14, deviceId, this
        )
    }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    /**
     * Device replies and failed sends both reach observer as one error code.
     */
    override fun handleResponse(respStr: String) {
        val errorCode = CommandClient.parseErrorCode(respStr)
        observer.invoke(errorCode)
    }
}
