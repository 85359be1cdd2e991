/*
 * Sends a user-name and new-password change to non-recorder devices and reports the error code to
 * observer, whether it comes from a failure or from the parsed response.
 */
package app.device

import command.DeviceCommandClient
import connect.CommandMessage
import app.support.SupportUtils

/**
 * 修改密码回调
 */
class ModifyIntegrateUserCmd(
    val userName: String,
    val newPassword: String,
    val observer: (Int) -> Unit,
) : DeviceCommandClient() {

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    /**
     * The observer receives whatever parseErrorCode yields, success or not.
     */
    override fun handleResponse(result: String) {
        val code = command.CommandClient.parseErrorCode(result)
        observer.invoke(code)
    }

    override fun createObserver(deviceId: String): CommandMessage =
        requestFor(deviceId) { _, deviceType ->
            // Recorders are sent nothing.
            if (isRecorderType(deviceType)) null else app.device.request.ModifyIntegrateUserRequest(deviceId, userName, newPassword)
        }

}
