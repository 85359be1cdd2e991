/*
 * Queries a device's audio alarm settings by picking one of three request types from the
 * connection mode and device type. The chosen request is stored in parser, so the reply is parsed
 * by the same object that built the request.
 */
package app.alarm.callback

import calmelin.CmdQueryAudioAlarmOutRequest
import calmelin.GetAudioAlarmOutIpcRequest
import calmelin.QueryAudioAlarmOutRequest
import com.sdk.deviceaccess.intf.DeviceConnectMode
import command.CommandClient
import command.DeviceCommandClient
import com.sdk.deviceaccess.devapi.result.AudioAlarmConfig
import connect.CommandMessage
import connect.XmlCommand

/**
 * 音频告警回调。
 */
class QueryAudioAlarmCmd(
    val type: Int,
    val observer: (Int?, AudioAlarmConfig?) -> Unit,
) : DeviceCommandClient() {
    var parser: XmlCommand? = null

    override fun createObserver(deviceId: String): CommandMessage =
        requestFor(deviceId) { mode, deviceType ->
            (if (mode == DeviceConnectMode.TOKEN) CmdQueryAudioAlarmOutRequest(deviceId, type)
            else if (isRecorderType(deviceType)) QueryAudioAlarmOutRequest(deviceId, type)
            else GetAudioAlarmOutIpcRequest(deviceId, type)).also { parser = it }
        }


    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, null)
    }

    override fun handleResponse(response: String) {
        // The code is read from the reply itself, so a non-success code can still arrive with
        // whatever the parser extracted, and a null parser gives a null config.
        observer.invoke(
            CommandClient.parseErrorCode(response),
            parser?.parseResponse(response) as AudioAlarmConfig?,
        )
    }
}
