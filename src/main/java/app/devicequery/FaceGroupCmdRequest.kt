/*
 * Builds the XML request that asks a device to create a face personnel group, named by groupName
 * and given the fixed property limited. buildRequest nests this content in an inner request whose
 * url names the command, wraps that in a cmdContent envelope, then prefixes the XML declaration.
 */
package app.devicequery

import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

/**
 * 添加人员组请求
 */
class FaceGroupCmdRequest(private val groupName: String) : XmlCommand {
    override fun parseResponse(xml: String): Any {
        XmlUtils.getTextFromXml(xml, "errorCode")
        return 0
    }

    override fun buildRequest(): String {
        val content = String.format(
            Locale.US,
            "<content><name><![CDATA[%s]]></name><property type=\"property\">limited</property></content>",
            groupName
        )
        // The same command name fills both the outer cmdUrl and the inner url, so the two must
        // change together.
        val cmdContent = String.format(
            Locale.US,
            "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
            "createFacePersonnalInfoGroup",
            "createFacePersonnalInfoGroup",
            content
        )
        return String.format(
            Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            cmdContent
        )
    }
}
