/*
 * Queries a device's event push-notification settings. The request is chosen by connection mode
 * and device type and kept in parser, and the reply is parsed by it only when XmlUtils reports
 * success.
 */
package app.alarm.callback

import calmelin.QueryEventNotifyParamRequest
import calmelin.QueryEventNotifyParamXml
import com.sdk.deviceaccess.intf.DeviceConnectMode
import command.CommandClient
import command.DeviceCommandClient
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.devapi.result.DevPush1NotifyParam
import connect.CommandMessage
import connect.XmlCommand
import net.melnerex.XmlUtils

class QueryPushNotifyCmd(
    val observer: (Int?, DevPush1NotifyParam?) -> Unit,
) : DeviceCommandClient() {
    var parser: XmlCommand? = null

    /**
     * parser is overwritten on every build, including with null, so a later reply never reaches an
     * earlier request's parser.
     */
    override fun createObserver(deviceId: String): CommandMessage =
        requestFor(deviceId) { mode, deviceType ->
            // Cameras outside TOKEN mode have no such query: nothing is sent.
            (if (mode == DeviceConnectMode.TOKEN) QueryEventNotifyParamRequest()
            else if (isRecorderType(deviceType)) QueryEventNotifyParamXml() else null).also { parser = it }
        }


    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, null)
    }

    override fun handleResponse(response: String) {
        if (XmlUtils.isSuccess(response)) {
            observer.invoke(
                DeviceErrorCode.ERRCODE_SUCCESS_200.code,
                parser?.parseResponse(response) as DevPush1NotifyParam?,
            )
        } else {
            // On a failed reply the code comes from the reply text and no settings are parsed.
            observer.invoke(
                CommandClient.parseErrorCode(response),
                null,
            )
        }
    }
}
