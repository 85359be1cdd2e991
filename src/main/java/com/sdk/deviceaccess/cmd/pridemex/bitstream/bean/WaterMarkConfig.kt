/*
 * Holds a watermark's on/off switch and its text value, and converts them to and from a watermark
 * XML element. fromXmlNode checks the node, finds the root and lets each child node parse itself
 * from it. toXml joins each child's generated XML inside the root tags.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.bean

import com.sdk.deviceaccess.xml.xmlparser.CalmeLinParser
import com.sdk.deviceaccess.xml.xmlparser.XmlStringNode
import com.sdk.deviceaccess.xml.xmlparser.XmlSwitchNode
import com.sdk.deviceaccess.xml.xmlparser.findNodeInRoot
import logging2.AppLogger
import net.melnerex.XmlUtils
import org.w3c.dom.Node

class WaterMarkConfig(
    val switch: XmlSwitchNode = XmlSwitchNode(),
    val value: XmlStringNode = XmlStringNode(name = "value", type = "string", maxLen = 15),
) : CalmeLinParser() {

    override val rootElement: String = "watermark"

    override fun fromXmlNode(node: Node) {
        // A node this parser rejects is logged, and both fields stay as they were.
        if (!canParse(XmlUtils.nodeToString(node))) {
            AppLogger.logError("XmlParser", "${getParserName()} can not parse!")
            return
        }
        val rootNode = findNodeInRoot(node)
        if (rootNode != null) {
            // parse all nodes.
            switch.parseNode(rootNode)
            value.parseNode(rootNode)
        }
    }

    override fun toXml(): String = """
            |<$rootElement>
            |${switch.generateXml()}
            |${value.generateXml()}
            |</$rootElement>
        """.trimMargin()
}
