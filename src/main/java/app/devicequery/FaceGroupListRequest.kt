/*
 * Sends the same face group list query as a bare versioned request with double-quoted attributes
 * and no envelope, carrying an empty condition element, and hands the reply to
 * FaceGroupInfo.deserialize.
 */
package app.devicequery

import com.sdk.deviceaccess.bean.FaceGroupInfo
import connect.XmlCommand
import java.util.Locale

class FaceGroupListRequest : XmlCommand {
    override fun buildRequest(): String {
        val XML_MESSAGE_FORMAT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s"
        val BODY_XML_REQUEST_FORMAT =
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>"
        val condtion = "<condition></condition>"

        val apiName = "queryFacePersonnalInfoGroupList"
        // Only two arguments are needed here because this format has a single url slot.
        val request = String.format(Locale.US, BODY_XML_REQUEST_FORMAT, apiName, condtion)
        return String.format(Locale.US, XML_MESSAGE_FORMAT, request)
    }

    override fun parseResponse(xml: String): Any? {
        return FaceGroupInfo.deserialize(xml)
    }
}
