/*
 * Fetches a recorder's device list with a DeviceListRequest, kept in processor, and hands the
 * parsed list to the observer.
 */
package app.device

class GetDeviceListCmd(
    val observer: callbacks.ResultCallback2
) : command.DeviceCommandClient() {

    var processor: app.device.request.DeviceListRequest? = null

    override fun handleErrorCode(code: Int) {
        observer.invoke(code, null)
    }

    override fun handleResponse(response: String) {
        val errorCode = command.CommandClient.parseErrorCode(response)
        // Unlike the other commands, this passes the whole response, not its extracted XML body,
        // to the parser; with no processor the result is null.
        val result = processor?.parseResponse(response) as List<*>?
        observer.invoke(errorCode, result)
    }

    override fun createObserver(deviceId: String): connect.CommandMessage {
        return requestFor(deviceId) { _, deviceType ->
            // Only recorders hold a device list; other devices are sent nothing.
            (if (isRecorderType(deviceType)) app.device.request.DeviceListRequest(deviceId) else null).also { processor = it }
        }

    }
}
