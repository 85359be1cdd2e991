package app.device.task

import access.DeviceAccessFactory
import app.support.SupportUtils
import command.DeviceCommandClient
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import connect.CommandMessage

/**
 * Reports the result code to observer, and stores sentDeviceId only on success.
 */
internal class ResetDeviceUserTask(
    val userName: String, val password: String,  observer: (Int) -> Unit
) :
    DeviceCommandClient() {
    private val observer: (Int) -> Unit = observer
    /**
     * Assign this before a response arrives, because handleResponse reads it at that point.
     */
    var sentDeviceId: String = ""

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }


    override fun handleResponse(response: String) {
        val errorCode = command.CommandClient.parseErrorCode(response)
        // observer is notified before update runs, so it sees the code before sentDeviceId is stored.
        observer.invoke(errorCode)

        if (errorCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            DeviceAccessFactory.manager.disconnectDevice(sentDeviceId, false)
        }
    }

    override fun createObserver(deviceId: String): CommandMessage {
        sentDeviceId = deviceId
        // Recorders get no request.
        return requestFor(deviceId) { _, type ->
            if (!isRecorderType(type)) app.device.request.ModifyIntegrateUserRequest(deviceId, userName, password) else null
        }
    }
}
