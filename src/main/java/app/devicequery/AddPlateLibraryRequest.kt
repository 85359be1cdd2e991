/*
 * Builds the same add-plate-library request as a bare versioned request with no cmdContent
 * envelope, so the api name appears only once, as the url attribute. The group name sits in CDATA
 * inside a single list item, and the three formats are applied innermost first.
 */
package app.devicequery

import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

class AddPlateLibraryRequest(val groupName: String) : XmlCommand {
    override fun buildRequest(): String {
        val XML_MESSAGE_FORMAT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s"
        val BODY_XML_REQUEST_FORMAT =
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>"
        val REQUEST_BODY_CONTENT = "<content><group type=\"list\"><item><name><![CDATA[%s]]></name></item></group></content>"

        val api = "addPlateLibrary"
        val body = String.format(Locale.US, REQUEST_BODY_CONTENT, groupName)
        val request = String.format(Locale.US, BODY_XML_REQUEST_FORMAT, api, body)
        return String.format(Locale.US, XML_MESSAGE_FORMAT, request)
    }

    override fun parseResponse(xml: String): Any? {
        val errorCode = 0
        // The error code is read but not evaluated; success is always reported.
        XmlUtils.getTextFromXml(xml, "errorCode")
        return errorCode
    }
}
