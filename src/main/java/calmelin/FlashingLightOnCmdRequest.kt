/*
 * Builds a request that switches on the flashingLight alarm output of one channel, nesting the
 * request envelope inside a cmdContent wrapper; parseResponse returns 0 whatever the reply.
 */
package calmelin

import com.sdk.common.datadefine.mediautils.bean.GUID
import connect.XmlCommand
import java.util.Locale

class FlashingLightOnCmdRequest(deviceId: String, private val channelId: Int) : XmlCommand {
    override fun buildRequest(): String {
        // The only difference from the switch-off command is the "true" switch value. The channel
        // GUID is a null GUID whose Data1 holds channelId.
        val prms = String.format(
            Locale.US,
            "<content><chl id=\"{%s}\"><param><alarmOutputType type=\"alarmType\">%s</alarmOutputType>" +
                "<switch type=\"boolean\" id=\"0\">%s</switch></param></chl></content>",
            GUID.GetNullGUID().also { it.Data1 = channelId.toLong() }.GetGuidString(),
            "flashingLight",
            "true"
        )
        // cmdUrl and the inner url must both be controlChlAlarmOutput to match the param content.
        val content = String.format(
            Locale.US,
            "<request><cmdContent cmdUrl=\"%s\">" +
                "<request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>" +
                "%s" +
                "</request></cmdContent></request>",
            "controlChlAlarmOutput",
            "controlChlAlarmOutput",
            prms
        )
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", content)
    }

    override fun parseResponse(xml: String): Any {
        return 0
    }
}
