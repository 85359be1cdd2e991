/*
 * Builds an editBasicCfg request that switches channelIpPlanning on or off. The flag is written as
 * the literal text true or false inside the NVMS-9000 request envelope.
 */
package app.device.request

import connect.XmlCommand
import java.util.Locale

// 通道IP规划（basicConfig）
class ChannelIpPlanningRequest(val enabled: Boolean) : XmlCommand {
    override fun buildRequest(): String {
        val flag= if (enabled) "true" else "false"
        val inner = String.format(Locale.US, "<content><channelIpPlanning>%s</channelIpPlanning></content>", flag)
        val cmd = String.format(Locale.US, "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>", "editBasicCfg", inner)
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", cmd)
    }
    /**
     * The reply is not read, and any response yields 0.
     */
    override fun parseResponse(xml: String): Any? {
        return 0
    }
}
