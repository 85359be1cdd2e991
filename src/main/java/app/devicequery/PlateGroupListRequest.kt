/*
 * Requests the plate library list as a bare versioned request with no envelope and an empty body,
 * so the api name appears once, as the url. The reply goes to PlateGroupInfo.deserialize.
 */
package app.devicequery

import com.sdk.deviceaccess.bean.PlateGroupInfo
import connect.XmlCommand
import java.util.Locale

class PlateGroupListRequest : XmlCommand {
    override fun buildRequest(): String {
        val XML_MESSAGE_FORMAT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s"
        val BODY_XML_REQUEST_FORMAT =
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>"
        val condtion = ""

        val apiName = "queryPlateLibrary"
        val request = String.format(Locale.US, BODY_XML_REQUEST_FORMAT, apiName, condtion)
        return String.format(Locale.US, XML_MESSAGE_FORMAT, request)
    }

    override fun parseResponse(xml: String): Any? {
        return PlateGroupInfo.deserialize(xml)
    }
}
