/*
 * Reads a device's configuration. createObserver records the device type and picks
 * DeviceConfigQuery in TOKEN mode, DeviceConfigInfoRequest for recorders, or DeviceInfoCommand
 * otherwise. handleResponse parses the body with that processor and reports the result together
 * with the type.
 */
package app.device

import unnamed.TextUtils2

class GetDeviceConfigCmd(
    val observer: (Int, com.sdk.common.datadefine.device.cons.DeviceType?, com.sdk.deviceaccess.bean.DeviceConfigInfo?) -> Unit
) : command.DeviceCommandClient() {

    var processor: connect.XmlCommand? = null
    var deviceType: com.sdk.common.datadefine.device.cons.DeviceType? = null

    override fun handleErrorCode(code: Int) {
        logging2.AppLogger.logDebug(
            "GetDeviceInfoCmd",
            TextUtils2.concatIntAndString(code, "GetDeviceInfoCmd performError:")
        )
        // deviceType is still null if the error arrives before the request lambda has run.
        observer.invoke(code, deviceType, null)
    }

    override fun handleResponse(response: String) {
        val errorCode = command.CommandClient.parseErrorCode(response)
        val body = command.CommandClient.extractXmlBody(response)
        // The cast throws if the parser returns a non-null object of another type.
        val result = processor?.parseResponse(body) as com.sdk.deviceaccess.bean.DeviceConfigInfo?
        observer.invoke(errorCode, deviceType, result)
    }

    override fun createObserver(deviceId: String): connect.CommandMessage {
        // A null type is looked up as 0, and TOKEN is tested before the recorder check.
        return requestFor(deviceId) { mode, type ->
            deviceType = com.sdk.common.datadefine.device.cons.DeviceType.getDeviceTypeWithInt(type ?: 0)
            (if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) app.device.request.DeviceConfigQuery()
            else if (isRecorderType(type)) app.device.request.DeviceConfigInfoRequest()
            else app.device.request.DeviceInfoCommand(deviceId)).also { processor = it }
        }
    }
}
