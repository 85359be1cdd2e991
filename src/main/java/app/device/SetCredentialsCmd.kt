package app.device

class SetCredentialsCmd(
    deviceId: String,
    val newVersionGUID: String,
    val userName: String,
    val password: String,
    val observer: callback.ResultCallback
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
        return com.google.android.gms.internal.auth.l_2(27, deviceId, this)
    }
}
