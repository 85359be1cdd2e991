/*
 * Requests the security code with querySecurityCode. The request sends the user name and an
 * already encrypted password, escaped into an auth block. The Base64 securityCode value from the
 * reply's content element is decoded into a UTF-8 string.
 */
package app.device.request

import connect.XmlCommand
import logging2.AppLogger
import net.melnerex.XmlUtils.findFirstElement
import net.melnerex.XmlUtils.getChildMap
import net.melnerex.XmlUtils.parseElementsByTag
import java.util.Base64
import java.util.Locale

/**
 * NVR 安全码
 */
class SecurityCodeRequest(private val userName:String, private val encryptPassword:String) : XmlCommand {

    override fun buildRequest(): String {

        // Unlike the CDATA used by the other requests, values here are entity-escaped. Quotes are
        // left as they are, since they only matter inside attributes.
        val content = "<auth><userName>${escapeXml(userName)}</userName><password>${escapeXml(encryptPassword)}</password></auth>"
        val request = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            "querySecurityCode", content
        )
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", request)
    }

    override fun parseResponse(xml: String): String {
        // The response carries the security code, so only its size is logged
        AppLogger.logInfo(TAG, "parseXml:${xml.length}")
        val extendData = parseElementsByTag(xml, "response").run {

            getChildMap(findFirstElement(this?.item(0), "content"))
        }

        // Only the key names are logged, not their values.
        AppLogger.logInfo(TAG, "extendData:${extendData.keys}")
        // A missing securityCode becomes an empty string, which decodes to an empty result.
        // Malformed Base64 makes decode throw IllegalArgumentException.
        val securityCode = extendData["securityCode"] ?: ""
        val byteArray = Base64.getDecoder().decode(securityCode)
        return String(byteArray, Charsets.UTF_8)
    }

    // Escapes characters that would otherwise break the request XML
    private fun escapeXml(text: String): String {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    }

    private val TAG = "DeviceSecurityCodeXmlProcessor"
}
