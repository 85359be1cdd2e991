package app.device

import callbacks.AddDeviceIpCallback
import unnamed.concatIntAndString

class GetDeviceConfigCmd(
    val observer: AddDeviceIpCallback
) : command.DeviceCommandClient() {

    var processor: connect.XmlCommand? = null
    var deviceType: com.sdk.common.datadefine.device.cons.DeviceType? = null

    override fun handleErrorCode(code: Int) {
        logging2.AppLogger.logDebug(
            "GetDeviceInfoCmd",
            code.concatIntAndString("GetDeviceInfoCmd performError:")
        )
        // deviceType is passed back on both paths. It stays null unless it is set before the
        // command runs.
        observer.invoke(code, deviceType, null)
    }

    override fun handleResponse(response: String) {
        val errorCode = command.CommandClient.parseErrorCode(response)
        val body = command.CommandClient.extractXmlBody(response)
        // The error code is not checked, so failure bodies are parsed too.
        val result = processor?.parse(body) as com.sdk.deviceaccess.bean.DeviceConfigInfo?
        observer.invoke(errorCode, deviceType, result)
    }

    override fun createObserver(deviceId: String): connect.CommandMessage {
        return app.core.ServiceAdapter(29, deviceId, this)
    }
}
