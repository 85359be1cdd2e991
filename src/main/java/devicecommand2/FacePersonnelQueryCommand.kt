/*
 * Asks a device for face-person details and hands the error code and parsed FaceInfo to the
 * observer. createObserver picks the request class from the connection mode and device type, then
 * keeps it in jsonParser. handleResponse later parses the reply with it, so createObserver must
 * run first.
 */
package devicecommand2

import command.CommandClient
import command.DeviceCommandClient
import com.sdk.deviceaccess.bean.FaceInfo
import connect.CommandMessage
import connect.XmlCommand
import logging2.AppLogger

class FacePersonnelQueryCommand(
    private val commandId: Int,
    private val observer: (Int, FaceInfo?) -> Unit
) : DeviceCommandClient() {
    /**
     * Stays null until createObserver runs; while it is null, handleResponse reports a null
     * result.
     */
    var jsonParser: XmlCommand? = null
    private val TAG = "QueryFacePersonnalInfoListCmd"


    override fun createObserver(deviceId: String): CommandMessage {
        return requestFor(deviceId) { mode, type ->
            (if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) app.devicequery.FacePersonInfoCommand(deviceId, commandId)
            else if (isRecorderType(type)) app.devicequery.FacePersonInfoRequest(deviceId, commandId)
            else app.devicequery.FacePersonInfoQuery(deviceId, commandId)).also { jsonParser = it }
        }

    }

    override fun handleErrorCode(errorCode: Int) {
        AppLogger.logDebug(TAG, "QueryFacePersonnalInfoListCmd performError $errorCode")
        observer.invoke(errorCode, null)
    }

    override fun handleResponse(respStr: String) {
        AppLogger.logDebug(
            TAG,
            "QueryFacePersonnalInfoListCmd performSuccess respStr = $respStr"
        )

        val errorCode = CommandClient.parseErrorCode(respStr)
        val xmlBody = CommandClient.extractXmlBody(respStr)
        // Only the extracted XML body is parsed; a non-null result of another type throws here.
        val resultObj = jsonParser?.parseResponse(xmlBody) as FaceInfo?
        observer.invoke(errorCode, resultObj)
    }
}
