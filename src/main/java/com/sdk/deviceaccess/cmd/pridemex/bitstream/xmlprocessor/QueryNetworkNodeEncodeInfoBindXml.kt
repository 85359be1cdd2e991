/*
 * Asks for network node encode info, naming in requireField the fields the reply should carry, and
 * parses the first content element of the reply into an NVRBitStreamConfig. The class holds no
 * fields, so buildRequest and parseResponse share no state and can be called in any order.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor

import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.NVRBitStreamConfig
import com.sdk.deviceaccess.xml.xmlparser.ParseContext
import com.sdk.deviceaccess.xml.xmlparser.createDefaultContext
import com.sdk.deviceaccess.xml.xmlparser.parseXml
import com.sdk.deviceaccess.xml.xmlparser.selectFirstNode
import connect.XmlCommand
import java.util.Locale

// Queries network node encode info; the request is wrapped in <cmdContent cmdUrl=...>.
internal class QueryNetworkNodeEncodeInfoBindXml : XmlCommand {

    override fun buildRequest(): String {
        val cmd = "queryNetworkNodeEncodeInfo"
        // Each empty element under requireField names one field to return: name, chlType, subCaps,
        // sub, subStreamQualityCaps and levelNote.
        val content = "    <requireField>\n" +
                "    <name/>\n" +
                "    <chlType/>\n" +
                "    <subCaps/>\n" +
                "    <sub/>\n" +
                "    <subStreamQualityCaps/>\n" +
                "    <levelNote/>\n" +
                "    </requireField>"
        val requestXml = String.format(
            Locale.US,
            "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
            cmd, cmd, content
        )
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", requestXml)
    }

    override fun parseResponse(xml: String): NVRBitStreamConfig? {
        // A reply without a content element gives null before any parse context is made.
        val node = selectFirstNode(xml, "content") ?: return null
        return ParseContext(createDefaultContext(3)).parseXml<NVRBitStreamConfig>(
            clazz = NVRBitStreamConfig::class.java,
            configurator = { fromXmlNode(node) }
        )
    }
}
