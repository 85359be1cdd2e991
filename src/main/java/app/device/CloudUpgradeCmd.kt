/*
 * Sends a cloud upgrade request carrying the new version GUID and credentials, and reports either
 * a transport error code or the code parsed from the response to the same ResultCallback.
 */
package app.device

class CloudUpgradeCmd(
    deviceId: String,
    val newVersionGUID: String,
    val userName: String,
    val password: String,
    val observer: callbacks.ResultCallback
) : command.DeviceCommandClient() {

    override fun handleErrorCode(code: Int) {
        observer.invoke(code)
    }

    override fun handleResponse(response: String) {
        // Only the parsed code is reported. The response body is never read.
        val errorCode = command.CommandClient.parseErrorCode(response)
        observer.invoke(errorCode)
    }

    override fun createObserver(deviceId: String): connect.CommandMessage {
        // Only the device type matters here: recorders get the authenticated command, and every
        // other type gets the plain one.
        return requestFor(deviceId) { _, deviceType ->
            if (isRecorderType(deviceType)) app.device.request.CloudUpgradeAuthCommand(deviceId, newVersionGUID, userName, password)
            else app.device.request.CloudUpgradeCommand(deviceId, newVersionGUID, userName, password)
        }

    }
}
