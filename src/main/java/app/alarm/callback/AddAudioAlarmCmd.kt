/*
 * createObserver wraps the channel, the name and the raw audio bytes in one of three request
 * forms, chosen by connection mode and then device type. The result code, whether from the reply
 * or from a transport failure, is the only thing the observer receives.
 */
package app.alarm.callback

import calmelin.AddAudioAlarmBindDevXml
import calmelin.AddAudioAlarmDevXml
import calmelin.AddAudioAlarmIpcXml
import callbacks.ResultCallback
import com.sdk.deviceaccess.intf.DeviceConnectMode
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage

/**
 * 添加一条音频告警（音频文件内容随命令发送）。
 */
class AddAudioAlarmCmd(
    val channelId: Int,
    val audioName: String,
    val audioData: ByteArray,
    val observer: ResultCallback,
) : DeviceCommandClient() {
    /**
     * TOKEN mode takes precedence over the recorder check, so a recorder connected by token gets
     * the bind-device form and not the recorder form.
     */
    override fun createObserver(deviceId: String): CommandMessage =
        requestFor(deviceId) { mode, deviceType ->
            if (mode == DeviceConnectMode.TOKEN) AddAudioAlarmBindDevXml(deviceId, channelId, audioName, audioData)
            else if (isRecorderType(deviceType)) AddAudioAlarmDevXml(deviceId, channelId, audioName, audioData)
            else AddAudioAlarmIpcXml(deviceId, channelId, audioName, audioData)
        }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    override fun handleResponse(response: String) {
        observer.invoke(CommandClient.parseErrorCode(response))
    }
}
