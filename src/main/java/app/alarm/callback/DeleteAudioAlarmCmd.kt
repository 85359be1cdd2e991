/*
 * Deletes the audio alarm that audioId names on one channel, picking the request by connection
 * mode and then by device type. The result code, from the reply or from the transport, goes to
 * observer.
 */
package app.alarm.callback

import calmelin.DeleteAudioAlarmBindDevRequest
import calmelin.DeleteAudioAlarmDevRequest
import calmelin.DeleteAudioAlarmIpcRequest
import com.sdk.deviceaccess.intf.DeviceConnectMode
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage

/**
 * 删除音频告警。
 */
class DeleteAudioAlarmCmd(
    val channelId: Int,
    val audioId: Int,
    val observer: (Int?) -> Unit,
) : DeviceCommandClient() {
    /**
     * TOKEN mode goes first, so a recorder reached by token gets the bind-device request rather
     * than the recorder one.
     */
    override fun createObserver(deviceId: String): CommandMessage =
        requestFor(deviceId) { mode, deviceType ->
            if (mode == DeviceConnectMode.TOKEN) DeleteAudioAlarmBindDevRequest(deviceId, channelId, audioId)
            else if (isRecorderType(deviceType)) DeleteAudioAlarmDevRequest(deviceId, channelId, audioId)
            else DeleteAudioAlarmIpcRequest(deviceId, channelId, audioId)
        }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    override fun handleResponse(response: String) {
        observer.invoke(CommandClient.parseErrorCode(response))
    }
}
