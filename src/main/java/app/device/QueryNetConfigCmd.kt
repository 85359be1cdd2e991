/*
 * Queries a device's network configuration and passes the result code and parsed data to the
 * ResultCallback2 observer. createObserver picks the request by device type and keeps it in
 * parser, and handleResponse later parses a success reply with that same object, so createObserver
 * must run before a response arrives.
 */
package app.device

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand
import app.support.SupportUtils
import callbacks.ResultCallback2

class QueryNetConfigCmd(val observer : ResultCallback2) : DeviceCommandClient(){

var parser : XmlCommand ? = null

    override fun handleErrorCode(code: Int) {
        observer.invoke(code,null)
    }

    override fun handleResponse(response: String) {
            val retCode = command.CommandClient.parseErrorCode(response)
            if (retCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                // If parser was never set, the observer gets the success code with null data.
                observer.invoke(retCode,parser?.parseResponse(response))
            } else {
                observer.invoke(retCode,null)
            }
    }

    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { _, deviceType ->
        (if (isRecorderType(deviceType)) app.device.request.NetworkIpInfoQuery() else app.device.request.NetBasicConfigQuery(deviceId)).also { parser = it }
    }

}
