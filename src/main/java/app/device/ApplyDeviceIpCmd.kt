package app.device

class ApplyDeviceIpCmd(
    val deviceIpInfo: com.sdk.deviceaccess.devapi.result.DeviceIpInfo,
    val observer: (Int) -> Unit
) : command.DeviceCommandClient() {

    var deviceId = ""

    override fun handleErrorCode(code: Int) {
        observer.invoke(code)
    }

    override fun handleResponse(response: String) {
        // The observer is notified first. On success the device is disconnected, using deviceId,
        // which must be assigned before the response arrives; the stored address is left as it is.
        val errorCode = command.CommandClient.parseErrorCode(response)
        observer.invoke(errorCode)

        if (errorCode == com.sdk.common.datadefine.device.cons.DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            access.DeviceAccessFactory.manager.disconnectDevice(deviceId, false)
        }
    }

    override fun createObserver(deviceId: String): connect.CommandMessage {
        this.deviceId = deviceId
        return requestFor(deviceId) { _, type ->
            if (isRecorderType(type)) app.device.request.NetworkConfigV2Request(deviceIpInfo)
            else app.device.request.BasicNetConfigRequest(deviceId, deviceIpInfo)
        }
    }
}
