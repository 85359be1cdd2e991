/*
 * Checks security access on a device with a SecurityAccessCommand, which is kept in processor and
 * parses the reply body. For devices it does not query, success is reported from createObserver
 * with a null result.
 */
package app.device

import app.device.request.SecurityAccessCommand

class QuerySecurityAccessCmd(
    val observer: callbacks.ResultCallback2
) : command.DeviceCommandClient() {
    var processor: SecurityAccessCommand? = null
    override fun handleErrorCode(code: Int) {
        observer.invoke(code, null)
    }

    override fun handleResponse(response: String) {
        val errorCode = command.CommandClient.parseErrorCode(response)
        // Any non-200 code ends here with a null result, and the body is not parsed.
        if (errorCode != com.sdk.common.datadefine.device.cons.DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            observer.invoke(errorCode, null)
            return
        }

        val body = command.CommandClient.extractXmlBody(response)
        // Null if no processor was kept.
        val result = processor?.parseResponse(body)
        observer.invoke(errorCode, result)
    }

    override fun createObserver(deviceId: String): connect.CommandMessage {
        return requestFor(deviceId) { mode, deviceType ->
            // Only a recorder in TOKEN mode is asked; any other device is answered success at once.
            if (isRecorderType(deviceType) && mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) {
                SecurityAccessCommand().also { processor = it }
            } else {
                observer.invoke(com.sdk.common.datadefine.device.cons.DeviceErrorCode.ERRCODE_SUCCESS_200.code, null)
                null
            }
        }

    }
}
