/*
 * Builds a querySecurityAccess request with an empty body inside the cmdContent envelope, and
 * reads the reply's switch text as a Boolean.
 */
package app.device.request

import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

/**
 * 网络访问控制查询命令。
 * 功能：查询网络访问控制的开关状态。
 */
class SecurityAccessCommand : XmlCommand {

    override fun buildRequest(): String {
        val url = "querySecurityAccess"
        val innerXml = ""
        val outerXml = String.format(
            Locale.US,
            "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
            url, url, innerXml
        )
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", outerXml)
    }

    override fun parseResponse(xml: String): Any {
        val switchText = XmlUtils.getTextFromXml(xml, "switch")
        if (switchText.isNotEmpty()) {
            // Surrounding whitespace and case are ignored, so " TRUE " gives true; any other text,
            // or an empty switch, gives false.
            return "true" == switchText.trim().lowercase(Locale.ROOT)
        }
        return false
    }
}
