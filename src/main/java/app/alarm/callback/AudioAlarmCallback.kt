package app.alarm.callback

import app.device.ConfigAdapter
import command.CommandClient
import command.DeviceCommandClient
import com.sdk.deviceaccess.devapi.result.AudioAlarmConfig
import connect.CommandMessage
import connect.XmlCommand

/**
 * 音频告警回调。
 */
class AudioAlarmCallback(
    val type: Int,
    val observer: (Int?, AudioAlarmConfig?) -> Unit,
) : DeviceCommandClient() {
    var parser: XmlCommand? = null

    override fun createObserver(deviceId: String): CommandMessage =
        ConfigAdapter(18, deviceId, this)

    /**
     * A failure before any response gives the observer this code and no config.
     */
    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, null)
    }

    /**
     * The code and the config both come from the whole raw response. Without a parser set, the
     * config is always null.
     */
    override fun handleResponse(response: String) {
        observer.invoke(
            CommandClient.parseErrorCode(response),
            parser?.parseResponse(response) as AudioAlarmConfig?,
        )
    }
}
