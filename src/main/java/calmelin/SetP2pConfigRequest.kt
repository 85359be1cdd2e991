/*
 * Sends a SetP2pConfig/1 POST through the shared HTTP builder. Its body sets EnableP2p to true or
 * false, and any reply gives 0.
 */
package calmelin

import app.support.SupportUtils
import connect.XmlCommand
import java.util.Locale

class SetP2pConfigRequest(
    private val deviceId: String,
    private val enable: Boolean
) : XmlCommand {

    override fun buildRequest(): String {
        // Written as lower-case text in the EnableP2p element, which is typed boolean.
        val enableStr = if (enable) "true" else "false"
        val xmlBody = String.format(
            Locale.US,
            "<p2p>" +
                    "<EnableP2p type=\"boolean\">%s</EnableP2p>" +
                    "</p2p>",
            enableStr
        )
        return SupportUtils.buildHttpPostRequest(deviceId, "SetP2pConfig/1", xmlBody)
    }

    override fun parseResponse(xml: String): Any? {
        return 0
    }
}
