/*
 * Requests a security code with a SecurityCodeRequest built from the device's stored login and
 * kept in processor; the parsed reply string goes to the observer.
 */
package app.device

import unnamed.TextUtils2

class GetSecurityCodeCmd(
    val observer: callbacks.ResultCallback2
) : command.DeviceCommandClient() {

    var processor: app.device.request.SecurityCodeRequest? = null

    override fun handleErrorCode(code: Int) {
        logging2.AppLogger.logDebug(
            "GetDeviceSecurityCodeCmd",
            TextUtils2.concatIntAndString(code, "GetDeviceSecurityCodeCmd performError:")
        )
        // Errors report an empty string rather than null.
        observer.invoke(code, "")
    }

    override fun handleResponse(response: String) {
        logging2.AppLogger.logDebug(
            "GetDeviceSecurityCodeCmd",
            "GetDeviceSecurityCodeCmd performSuccess"
        )
        val errorCode = command.CommandClient.parseErrorCode(response)
        val body = command.CommandClient.extractXmlBody(response)
        // A missing processor or a null parse result also becomes an empty string, so the observer
        // never gets null from this class.
        val result = processor?.parseResponse(body) ?: ""
        observer.invoke(errorCode, result)
    }

    override fun createObserver(deviceId: String): connect.CommandMessage {
        return requestFor(deviceId) { _, _ ->
            // The device's own login, the password as MD5.
            val login = access.DeviceAccessFactory.manager.connectManager.getConnectInfo(deviceId)
            app.device.request.SecurityCodeRequest(login.userName, com.sdk.deviceaccess.utils.CipherUtils.getTextMd5(login.password))
                .also { processor = it }
        }

    }
}
