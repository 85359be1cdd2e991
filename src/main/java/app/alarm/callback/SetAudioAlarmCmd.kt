/*
 * Changes an audio alarm setting, given by type, code and language, on the device. The request is
 * chosen by connection mode and then by device type. The result code of the reply or of the
 * transport goes to observer.
 */
package app.alarm.callback

import calmelin.EditAudioAlarmOutConfigDevRequest
import calmelin.EditAudioAlarmOutConfigRequest
import calmelin.SetAudioAlarmIpcRequest
import com.sdk.deviceaccess.intf.DeviceConnectMode
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage

/**
 * 语言回调。
 */
class SetAudioAlarmCmd(
    val type: Int,
    val code: Int,
    val language: String,
    val observer: (Int?) -> Unit,
) : DeviceCommandClient() {
    /**
     * In TOKEN mode EditAudioAlarmOutConfigRequest is sent. Otherwise a recorder gets the Dev form
     * and a camera gets SetAudioAlarmIpcRequest.
     */
    override fun createObserver(deviceId: String): CommandMessage =
        requestFor(deviceId) { mode, deviceType ->
            if (mode == DeviceConnectMode.TOKEN) EditAudioAlarmOutConfigRequest(deviceId, type, code, language)
            else if (isRecorderType(deviceType)) EditAudioAlarmOutConfigDevRequest(deviceId, type, code, language)
            else SetAudioAlarmIpcRequest(deviceId, type, code, language)
        }


    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    /**
     * Only the error code parsed from the response reaches the observer. Nothing else from the
     * response is passed on.
     */
    override fun handleResponse(response: String) {
        observer.invoke(CommandClient.parseErrorCode(response))
    }
}
