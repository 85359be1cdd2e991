/*
 * Asks for the OSD configuration of one channel. The channel number becomes a GUID in a condition
 * block, which goes into an inner queryIPChlORChlOSD request wrapped in a cmdContent envelope. In
 * the reply, the first content element is parsed into an NVROsdConfig.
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
class QueryNvrOsdCmdRequest(val channelId: Int) : XmlCommand {

    override fun buildRequest(): String {
        // The GUID string is written inside literal braces, as {guid}. trimMargin removes the
        // indentation before each '|', so the inserted block starts with a newline and then the
        // condition lines.
        val innerContent =
                "<request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='queryIPChlORChlOSD'>${
                    """|
            |	<condition>
		    |       <chlId>{${GUID.getChannelGUID(channelId).GetGuidString()}}</chlId>
	        |   </condition>
        """.trimMargin()
                }</request>"
        val cmdContent =
                "<request><cmdContent cmdUrl=\"queryIPChlORChlOSD\">$innerContent</cmdContent></request>"
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>$cmdContent"
    }

    /**
     * A reply without a content element yields null; otherwise the element is handed to
     * NVROsdConfig.fromXmlNode inside parseXml.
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
