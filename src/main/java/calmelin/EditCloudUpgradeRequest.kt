/*
 * Builds an NVMS-9000 XML request to the editCloudUpgradeCfg url that sets the cloud upgrade type.
 * The content element is nested inside the request element, which is then prefixed with the XML
 * declaration. Every reply maps to 0.
 */
package calmelin

import connect.XmlCommand
import java.util.Locale

class EditCloudUpgradeRequest(
    deviceId: String,
    private val enable: Boolean
) : XmlCommand {

    override fun buildRequest(): String {
        // true maps to "notify" and false to "close"; no other upgrade type can be sent.
        val upgradeType = if (enable) "notify" else "close"
        val content = String.format(
            Locale.US,
            "<content>" +
                    "<cloudUpgrade>" +
                    "<nvrItem>" +
                    "<upgradeType>%s</upgradeType>" +
                    "</nvrItem>" +
                    "</cloudUpgrade>" +
                    "</content>",
            upgradeType
        )

        val url = "editCloudUpgradeCfg"
        val head = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            url, content
        )

        return String.format(
            Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            head
        )
    }

    override fun parseResponse(xml: String): Any? {
        // Returns 0 for any reply.
        return 0
    }
}
