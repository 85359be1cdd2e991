/*
 * Builds an NVMS-9000 XML request to editP2PCfg that sets the switch with index 1 to true or
 * false. It nests the content in the request element and prefixes the XML declaration.
 * parseResponse reads errorCode from the reply.
 */
package calmelin

import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

class EditP2pConfigRequest(
    deviceId: String,
    private val enable: Boolean
) : XmlCommand {

    override fun buildRequest(): String {
        // The switch value is written as lower-case text.
        val enableStr = if (enable) "true" else "false"
        val content = String.format(
            Locale.US,
            "<content>" +
                    "<switch index=\"1\">%s</switch>" +
                    "</content>",
            enableStr
        )

        val url = "editP2PCfg"
        val head = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            url, content
        )

        return String.format(
            java.util.Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            head
        )
    }

    override fun parseResponse(xml: String): Any? {
        val tag = XmlUtils.LOG_TAG
        val errorCode = XmlUtils.getTextFromXml(xml, "errorCode")
        // Returns 0 for every reply, whatever errorCode holds.
        return 0
    }
}
