/*
 * Reads and writes the channel-name item of an OSD config: the base item fields plus a string name
 * node with maxLen 18.
 */
package com.sdk.deviceaccess.cmd.pridemex.osd.bean

import com.sdk.deviceaccess.xml.xmlparser.XmlStringNode
import logging2.AppLogger
import net.melnerex.XmlUtils
import org.w3c.dom.Node

data class OSDConfigChlNameItem(
    val name: XmlStringNode = XmlStringNode("name", type = "string", maxLen = 18),
) : OSDConfigItem() {

    override fun fromXmlNode(node: Node) {
        // When canParse rejects the node, this logs and returns, leaving the base fields and name
        // untouched. Otherwise the base fields are read before name.
        if (!canParse(XmlUtils.nodeToString(node))) {
            AppLogger.logError("XmlParser", getParserName() + " can not parse!")
            return
        }
        super.fromXmlNode(node)
        name.parseNode(node)

    }

    /**
     * The element name depends on isDevNvr: chlName when true and channelName otherwise. Parsing
     * and output both follow this choice.
     */
    override val rootElement: String
        get() = if (isDevNvr()) "chlName" else "channelName"

    override fun toString(): String {
        return "OSDConfigChlName(name='$name',${super.toString()})"
    }

    override fun toXml(): String {
        val r = super.toXml()
        return """
                |<${rootElement}>
                |    ${r}
                |    ${name.generateXml()}
                |</${rootElement}>
        """.trimMargin()
    }
}
