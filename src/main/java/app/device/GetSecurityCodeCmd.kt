package app.device

import unnamed.concatIntAndString

class GetSecurityCodeCmd(
    val observer: callback.ResultCallback2
) : command.DeviceCommandClient() {

    var processor: app.device.request.SecurityCodeRequest? = null

    override fun handleErrorCode(code: Int) {
        logging2.AppLogger.logDebug(
            "GetDeviceSecurityCodeCmd",
            code.concatIntAndString("GetDeviceSecurityCodeCmd performError:")
        )
        // Errors pass an empty string, never null.
        observer.invoke(code, "")
    }

    override fun handleResponse(response: String) {
        logging2.AppLogger.logDebug(
            "GetDeviceSecurityCodeCmd",
            "GetDeviceSecurityCodeCmd performSuccess"
        )
        val errorCode = command.CommandClient.parseErrorCode(response)
        val body = command.CommandClient.extractXmlBody(response)
        // A null processor or a null parse result also becomes an empty string, so the observer
        // never receives null.
        val result = processor?.parseResponse(body) ?: ""
        observer.invoke(errorCode, result)
    }

    override fun createObserver(deviceId: String): connect.CommandMessage {
        return com.google.android.gms.internal.auth.l_2(
            29,
            this,
            deviceId
        )
    }
}
