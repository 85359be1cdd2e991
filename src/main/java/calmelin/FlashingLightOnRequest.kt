/*
 * Builds the channel flashingLight "true" command in a single request envelope with no cmdContent
 * wrapper; parseResponse returns 0 whatever the reply.
 */
package calmelin

import com.sdk.common.datadefine.mediautils.bean.GUID
import connect.XmlCommand
import java.util.Locale

class FlashingLightOnRequest(deviceId: String, private val channelId: Int) : XmlCommand {
    override fun buildRequest(): String {
        // channelId is stored in Data1 of a null GUID, and the result is placed in braces as the
        // chl id.
        val paramInfo = String.format(
            Locale.US,
            "<content><chl id=\"{%s}\"><param><alarmOutputType type=\"alarmType\">%s</alarmOutputType>" +
                "<switch type=\"boolean\" id=\"0\">%s</switch></param></chl></content>",
            GUID.GetNullGUID().also { it.Data1 = channelId.toLong() }.GetGuidString(),
            "flashingLight",
            "true"
        )
        // url controlChlAlarmOutput selects the operation that applies the param block above.
        val content = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            "controlChlAlarmOutput",
            paramInfo
        )

        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", content)
    }

    override fun parseResponse(xml: String): Any {
        return 0
    }
}
