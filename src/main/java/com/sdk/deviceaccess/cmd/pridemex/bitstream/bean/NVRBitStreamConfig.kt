/*
 * Wraps a list of NVRBitStreamConfigItem entries held under a content element. Parsing delegates
 * the located node to the list field, and serialization emits only that list's generated XML.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.bean

import com.sdk.deviceaccess.xml.xmlparser.XmlParserListNode
import com.sdk.deviceaccess.xml.xmlparser.findNodeInRoot
import com.sdk.deviceaccess.xml.xmlparser.joinNonBlankLines

import net.melnerex.XmlUtils

import logging2.AppLogger

import org.w3c.dom.Node

class NVRBitStreamConfig(
    val content: XmlParserListNode<NVRBitStreamConfigItem> = XmlParserListNode(
        name = "content",
        itemClazz = NVRBitStreamConfigItem::class.java
    )
) : BitStreamConfig() {
    override val rootElement: String = "content"

    /**
     * If canParse rejects the node or findNodeInRoot returns null, the content list is left
     * untouched.
     */
    override fun fromXmlNode(node: Node) {
        if (!canParse(XmlUtils.nodeToString(node))) {
            AppLogger.logError("XmlParser", getParserName() + " can not parse!")
            return
        }
        findNodeInRoot(node)?.apply {
            content.parseNode(this)
        }
    }

    /**
     * No tag of its own is added here. The output is just the content list node's XML, whose
     * element name matches rootElement.
     */
    override fun toXml(): String = """
            |${content.generateXml()}
        """.trimMargin().joinNonBlankLines()
}
