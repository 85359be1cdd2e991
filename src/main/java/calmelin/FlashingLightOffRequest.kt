/*
 * Builds the same channel flashingLight "false" command as the cmdContent variant, but sends it in
 * a single request envelope with no cmdContent wrapper; parseResponse returns 0 whatever the
 * reply.
 */
package calmelin

import com.sdk.common.datadefine.mediautils.bean.GUID
import connect.XmlCommand
import java.util.Locale

class FlashingLightOffRequest(deviceId: String, private val channelId: Int) : XmlCommand {
    override fun buildRequest(): String {
        // The channel GUID is a null GUID with Data1 replaced by channelId, written inside braces.
        val paramInfo = String.format(
            Locale.US,
            "<content><chl id=\"{%s}\"><param><alarmOutputType type=\"alarmType\">%s</alarmOutputType>" +
                "<switch type=\"boolean\" id=\"0\">%s</switch></param></chl></content>",
            GUID.GetNullGUID().also { it.Data1 = channelId.toLong() }.GetGuidString(),
            "flashingLight",
            "false"
        )
        // The url attribute names the operation directly, because no cmdUrl wrapper is used here.
        val request = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            "controlChlAlarmOutput",
            paramInfo
        )
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", request)
    }
    override fun parseResponse(xml: String): Any {
        return 0
    }
}
