/*
 * Builds a request that adds one plate library, named by groupName and wrapped in a cmdContent
 * envelope, and returns an Int result for the reply. buildRequest applies three formats from the
 * inside out: first the group item, then the versioned request addressed to the api name, then the
 * XML declaration.
 */
package app.devicequery

import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

class AddPlateLibraryCommand(val groupName: String) : XmlCommand {
    override fun buildRequest(): String {
        val XML_MESSAGE_FORMAT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s"
        val BODY_XML_REQUEST_FORMAT =
            "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>"
        val content =
            "<content><group type=\"list\"><item><name><![CDATA[%s]]></name></item></group></content>"
        val api = "addPlateLibrary"
        // The name goes inside CDATA, so characters such as < and & reach the device without
        // entity escaping.
        val body =
            java.lang.String.format(Locale.US, content, groupName)
        // api is passed twice: once as the envelope's cmdUrl and once as the inner request's url.
        val request = String.format(
            Locale.US, BODY_XML_REQUEST_FORMAT, api, api, body
        )
        return String.format(Locale.US, XML_MESSAGE_FORMAT, request)
    }

    override fun parseResponse(xml: String): Any? {
        val errorCode = 0
        // The error code is read but not evaluated; success is always reported.
        XmlUtils.getTextFromXml(xml, "errorCode")
        return errorCode
    }
}
