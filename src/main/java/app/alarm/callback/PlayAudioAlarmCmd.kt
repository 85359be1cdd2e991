/*
 * Asks a channel to play an audio alarm sound of the given type. The reply's result code, or the
 * transport's error code, goes to observer as a single Int.
 */
package app.alarm.callback

import calmelin.PlayAudioAlarmDevRequest
import calmelin.PlayAudioAlarmIpcRequest
import calmelin.PlayAudioAlarmRequest
import com.sdk.deviceaccess.intf.DeviceConnectMode
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage

/**
 * Plays (auditions) an audio alarm sound on a channel.
 */
class PlayAudioAlarmCmd(
    val channelIndex: Int,
    val audioType: Int,
    val observer: (Int) -> Unit,
) : DeviceCommandClient() {
    /**
     * In TOKEN mode PlayAudioAlarmDevRequest is sent. Recorders outside TOKEN mode get
     * PlayAudioAlarmRequest, and cameras get the Ipc form.
     */
    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { mode, deviceType ->
        if (mode == DeviceConnectMode.TOKEN) PlayAudioAlarmDevRequest(deviceId, channelIndex, audioType)
        else if (isRecorderType(deviceType)) PlayAudioAlarmRequest(deviceId, channelIndex, audioType)
        else PlayAudioAlarmIpcRequest(deviceId, channelIndex, audioType)
    }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    override fun handleResponse(response: String) {
        observer.invoke(CommandClient.parseErrorCode(response))
    }
}
