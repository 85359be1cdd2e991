/*
 * Builds a request that switches off the flashingLight alarm output of one channel, nesting a
 * request envelope inside a cmdContent wrapper; parseResponse returns 0 whatever the reply.
 */
package calmelin

import com.sdk.common.datadefine.mediautils.bean.GUID
import connect.XmlCommand
import java.util.Locale

class FlashingLightOffCmdRequest(deviceId: String, private val channelId: Int) : XmlCommand {
    override fun buildRequest(): String {
        // The channel is identified by a null GUID whose Data1 field is set to channelId and which
        // is written in braces. For example, channel 3 gives a GUID that differs from the null
        // GUID only in Data1.
        val paramInfo = String.format(
            Locale.US,
            "<content><chl id=\"{%s}\"><param><alarmOutputType type=\"alarmType\">%s</alarmOutputType>" +
                "<switch type=\"boolean\" id=\"0\">%s</switch></param></chl></content>",
            GUID.GetNullGUID().also { it.Data1 = channelId.toLong() }.GetGuidString(),
            "flashingLight",
            "false"
        )
        // Both the outer cmdUrl and the inner url are set to controlChlAlarmOutput.
        val prms = String.format(Locale.US, "<request><cmdContent cmdUrl=\"%s\">" +
            "<request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>" +
            "%s" +
            "</request></cmdContent></request>", "controlChlAlarmOutput",
            "controlChlAlarmOutput", paramInfo)

        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", prms)
    }
    override fun parseResponse(xml: String): Any {
        return 0
    }
}
