/*
 * Builds an HTTP POST request that sets one alarm output's switch to false. It uses the same two
 * endpoints as AlarmOutSwitchOnRequest, chosen by the open flag.
 */
package calmelin

import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import connect.XmlCommand
import app.support.SupportUtils
import java.util.Locale

class AlarmOutSwitchRequest(
    val deviceId: String, val manualAlarmConfig: ManualAlarmConfig, val open: Boolean
) : XmlCommand {
    override fun buildRequest(): String {
        var xmlBody: String
        if (open) {
            // In the AlarmOutputControl branch the hold-time slot is empty, so no alarmHoldTime
            // element is sent.
            val strSubmitCmd = String.format(
                Locale.US,
                "\n        \"<alarmOutputType type=\"alarmType\">%s</alarmOutputType><switch type=\"boolean\" id=\"%s\">%s</switch>%s</config>\"\n    ",
                "io", manualAlarmConfig.position.toString(), "false", ""
            )
            xmlBody = SupportUtils.buildHttpPostRequest(
                deviceId, "AlarmOutputControl", strSubmitCmd
            )
        } else {
            val strSubmitCmd = String.format(
                Locale.US,
                "\n        \"<action><status>%s</status></action>\"\n    ", "false"
            )
            // The path carries the position, e.g. ManualAlarmOut/5 for position 5, and the body
            // sends status false.
            xmlBody = SupportUtils.buildHttpPostRequest(
                deviceId, "ManualAlarmOut/" + manualAlarmConfig.position, strSubmitCmd
            )
        }
        return xmlBody
    }

    override fun parseResponse(xml: String): Any {
        // The response is not read and 0 is returned.
        return 0
    }
}
