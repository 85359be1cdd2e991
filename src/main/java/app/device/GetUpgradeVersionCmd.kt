/*
 * Reads upgrade version info. It uses CloudUpgradeInfoRequest in TOKEN mode,
 * UpgradeInfoQueryCommand for recorders, or CloudUpgradeInfoCommand otherwise. The chosen request
 * is kept in processor and parses the reply body into DeviceUpgradeVersionInfo for the observer.
 */
package app.device

class GetUpgradeVersionCmd(
    val observer: callbacks.ResultCallback2
) : command.DeviceCommandClient() {

    var processor: connect.XmlCommand? = null

    override fun handleErrorCode(code: Int) {
        observer.invoke(code, null)
    }

    override fun handleResponse(response: String) {
        val errorCode = command.CommandClient.parseErrorCode(response)
        val body = command.CommandClient.extractXmlBody(response)
        // The cast throws if the parser returns a non-null object of another type.
        val result = processor?.parseResponse(body) as com.sdk.deviceaccess.bean.DeviceUpgradeVersionInfo?
        observer.invoke(errorCode, result)
    }

    override fun createObserver(deviceId: String): connect.CommandMessage {
        return requestFor(deviceId) { mode, deviceType ->
            (if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) app.device.request.CloudUpgradeInfoRequest(deviceId)
            else if (isRecorderType(deviceType)) app.device.request.UpgradeInfoQueryCommand()
            else app.device.request.CloudUpgradeInfoCommand(deviceId)).also { processor = it }
        }

    }
}
