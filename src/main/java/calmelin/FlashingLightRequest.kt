/*
 * Builds an HTTP POST request to AlarmOutputControl that switches on a device's flashingLight
 * output.
 */
package calmelin

import connect.XmlCommand
import app.support.SupportUtils
import java.util.Locale

class FlashingLightRequest(
    val deviceId: String, position: Int
) : XmlCommand {
    override fun buildRequest(): String {
        // The switch id is fixed at 0, the value is true, and the hold-time slot is empty.
        val strSubmitCmd = String.format(
            Locale.US,
            "\n        \"<alarmOutputType type=\"alarmType\">%s</alarmOutputType><switch type=\"boolean\" id=\"%s\">%s</switch>%s</config>\"\n    ",
            "flashingLight", "0", "true", ""
        )
        return SupportUtils.buildHttpPostRequest(
            deviceId, "AlarmOutputControl", strSubmitCmd
        )
    }

    override fun parseResponse(xml: String): Any {
        // Nothing is parsed and 0 is returned.
        return 0
    }
}
