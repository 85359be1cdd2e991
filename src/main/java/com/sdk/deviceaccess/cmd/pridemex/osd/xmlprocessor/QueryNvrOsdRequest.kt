/*
 * Builds the same channel OSD query as the cmdContent version, with the channel GUID in braces
 * inside a condition block. The request element uses double-quoted attributes, and only the XML
 * declaration is put in front of it, with no envelope. The reply is parsed from its first content
 * element.
 */
package com.sdk.deviceaccess.cmd.pridemex.osd.xmlprocessor

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.cmd.pridemex.osd.bean.NVROsdConfig
import com.sdk.deviceaccess.xml.xmlparser.ParseContext
import com.sdk.deviceaccess.xml.xmlparser.createDefaultContext
import com.sdk.deviceaccess.xml.xmlparser.parseXml
import com.sdk.deviceaccess.xml.xmlparser.selectFirstNode
import connect.XmlCommand

//查询指定通道的OSD配置
class QueryNvrOsdRequest(val channelId: Int) : XmlCommand {

    override fun buildRequest(): String {
        val innerContent =
                "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"queryIPChlORChlOSD\">${
                    """|
            |	<condition>
		    |       <chlId>{${GUID.getChannelGUID(channelId).GetGuidString()}}</chlId>
	        |   </condition>
        """.trimMargin()
                }</request>"
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>$innerContent"
    }

    /**
     * Returns null when no content element exists; otherwise it returns the NVROsdConfig that
     * parseXml fills from that element.
     */
    override fun parseResponse(xml: String): NVROsdConfig? {
        val contentNode = selectFirstNode(xml, "content")
        return contentNode?.run {
            parseXml(ParseContext(createDefaultContext(3)), NVROsdConfig::class.java) {
                fromXmlNode(this@run)
            }
        }
    }
}
