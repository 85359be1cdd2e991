/*
 * Builds a request that sets the flashingLight alarm output to false and hands it to
 * SupportUtils.buildHttpPostRequest under the command name "AlarmOutputControl" for the stored
 * deviceId; parseResponse returns 0 whatever the reply.
 */
package calmelin

import connect.XmlCommand
import app.support.SupportUtils
import java.util.Locale

class AlarmOutputControlRequest(private val deviceId: String, channelId: Int) : XmlCommand {
    /**
     * 开启闪光灯时"switch"标签的值设置为："true"
     * 关闭闪光灯时"switch"标签的值设置为："false"
     */
    override fun buildRequest(): String {
        // Every format argument is fixed, so the body is the same on every call.
        val body = String.format(
            Locale.US,
            "\n        \"<alarmOutputType type=\"alarmType\">%s</alarmOutputType><switch type=\"boolean\" id=\"%s\">%s</switch>%s</config>\"\n    ",
            "flashingLight",
            "0",
            "false",
            ""
        )
        return SupportUtils.buildHttpPostRequest(deviceId, "AlarmOutputControl", body)
    }
    override fun parseResponse(xml: String): Any {
        return 0
    }
}
