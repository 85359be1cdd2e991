/*
 * Asks the device for the list of face personnel groups through the cmdContent envelope and turns
 * the reply into FaceGroupInfo. The condition element is empty, so no criteria are sent, and the
 * api name fills both the envelope's cmdUrl and the inner url. All parsing is left to
 * FaceGroupInfo.deserialize.
 */
package app.devicequery

import com.sdk.deviceaccess.bean.FaceGroupInfo
import connect.XmlCommand
import java.util.Locale

class FaceGroupListCommand : XmlCommand {
    override fun buildRequest(): String {
        val XML_MESSAGE_FORMAT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s"
        val BODY_XML_REQUEST_FORMAT =
            "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>"
        val condtion = "<condition></condition>"

        val apiName = "queryFacePersonnalInfoGroupList"
        val request = String.format(Locale.US, BODY_XML_REQUEST_FORMAT, apiName, apiName, condtion)
        return String.format(Locale.US, XML_MESSAGE_FORMAT, request)
    }

    override fun parseResponse(xml: String): Any? {
        return FaceGroupInfo.deserialize(xml)
    }
}
