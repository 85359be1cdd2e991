/*
 * Queries a device's password security settings and reports the result code and parsed data to the
 * ResultCallback2 observer. Errors and non-200 replies pass null data, and a 200 reply is parsed
 * by the request that createObserver stored.
 */
package app.device

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.devapi.result.PasswordSecurityConfig
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand
import app.support.SupportUtils
import callbacks.ResultCallback2

class QueryPasswordSecurityCmd(val observer : ResultCallback2) : DeviceCommandClient() {
    var parser : XmlCommand ? = null

    override fun handleErrorCode(code: Int) {
        observer.invoke(code,null)
    }

    override fun handleResponse(response: String) {
            val retCode = command.CommandClient.parseErrorCode(response)
            if (retCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                observer.invoke(retCode,parser?.parseResponse(response))
            } else {
                observer.invoke(retCode,null)
            }
    }

    /**
     * Recorder-type devices get PasswordSecurityQuery, which takes no device id. Other devices get
     * PasswordSecurityCommand built with the id. Either request is kept as parser for
     * handleResponse.
     */
    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { _, deviceType ->
        (if (isRecorderType(deviceType)) app.device.request.PasswordSecurityQuery() else app.device.request.PasswordSecurityCommand(deviceId)).also { parser = it }
    }

}
