/*
 * Fetches a sensor list. It uses SensorListCommand in TOKEN mode and SensorQueryCommand for
 * recorders, while other devices get an empty list at once; the kept processor parses the reply
 * body.
 */
package app.device

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import command.DeviceCommandClient

class GetSensorListCmd(
    val observer: callbacks.ResultCallback2
) : DeviceCommandClient() {

    var processor: connect.XmlCommand? = null

    override fun handleErrorCode(code: Int) {
        // Errors report an empty list rather than null.
        observer.invoke(code, listOf<Any>())
    }

    override fun handleResponse(response: String) {
        val errorCode = command.CommandClient.parseErrorCode(response)
        val body = command.CommandClient.extractXmlBody(response)
        // Can be null if the parser returns null; the cast throws on a non-list result.
        val resultList = processor?.parseResponse(body) as List<*>?
        observer.invoke(errorCode, resultList)
    }

    override fun createObserver(deviceId: String): connect.CommandMessage {
        // TOKEN is tested first, so a non-recorder in TOKEN mode is still queried.
        return requestFor(deviceId) { mode, deviceType ->
            if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) app.device.request.SensorListCommand().also { processor = it }
            else if (isRecorderType(deviceType)) app.device.request.SensorQueryCommand().also { processor = it }
            else {
                // Cameras have no sensors: an empty list at once, and nothing is sent.
                observer.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code, emptyList<Any>())
                null
            }
        }

    }
}
