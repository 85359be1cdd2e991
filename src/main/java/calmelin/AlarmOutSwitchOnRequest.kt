/*
 * Builds an HTTP POST request that turns one alarm output on, and the open flag chooses the
 * endpoint. When open is true it posts an io output switch to AlarmOutputControl, keyed by the
 * config's position and carrying a hold time. Otherwise it posts a status action to ManualAlarmOut
 * followed by the position.
 */
package calmelin

import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import connect.XmlCommand
import app.support.SupportUtils
import java.util.Locale

class AlarmOutSwitchOnRequest(
    val deviceId: String,
    val manualAlarmConfig: ManualAlarmConfig,
    val open: Boolean
) : XmlCommand {
    override fun buildRequest(): String {
        var xmlBody: String
        if (open) {
            // The slots take the type io, the position as the switch id, true, and the hold-time
            // element. For example, duration 60 gives <alarmHoldTime>60</alarmHoldTime>.
            val strSubmitCmd = String.format(
                Locale.US,
                "\n        \"<alarmOutputType type=\"alarmType\">%s</alarmOutputType><switch type=\"boolean\" id=\"%s\">%s</switch>%s</config>\"\n    ",
                "io",
                manualAlarmConfig.position.toString(),
                "true",
                // without a non-zero duration the hold time 4294967295 is sent
                manualAlarmConfig.duration?.takeIf { it != 0 }?.let { "<alarmHoldTime>${it}</alarmHoldTime>" } ?:  "<alarmHoldTime>4294967295</alarmHoldTime>"
            )
            xmlBody = SupportUtils.buildHttpPostRequest(
                deviceId, "AlarmOutputControl", strSubmitCmd
            )
        } else {
            val strSubmitCmd = String.format(
                Locale.US, "\n        \"<action><status>%s</status></action>\"\n    ", "true"
            )
            // The position goes in the path, e.g. position 2 gives ManualAlarmOut/2, and the body
            // carries only status true.
            xmlBody = SupportUtils.buildHttpPostRequest(
                deviceId, "ManualAlarmOut/" + manualAlarmConfig.position, strSubmitCmd
            )
        }
        return xmlBody
    }

    override fun parseResponse(xml: String): Any {
        // The response is ignored and 0 is returned.
        return 0
    }
}
