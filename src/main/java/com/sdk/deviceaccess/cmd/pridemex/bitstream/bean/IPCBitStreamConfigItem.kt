/*
 * Maps one bit-stream configuration item element onto typed XML node fields: an integer id
 * attribute plus fourteen child values and capability lists. fromXmlNode validates the node, finds
 * the item element and has each field read its own child. toXml rebuilds the element from the same
 * field objects, so those fields are the state shared by parsing and serialization.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.bean

import com.sdk.deviceaccess.xml.xmlparser.CalmeLinParser
import com.sdk.deviceaccess.xml.xmlparser.XmlIntNode
import com.sdk.deviceaccess.xml.xmlparser.XmlListNode
import com.sdk.deviceaccess.xml.xmlparser.XmlParserNode
import com.sdk.deviceaccess.xml.xmlparser.XmlStringNode
import com.sdk.deviceaccess.xml.xmlparser.findNodeInRoot
import com.sdk.deviceaccess.xml.xmlparser.joinNonBlankLines

import net.melnerex.XmlUtils.getAttributeValue
import net.melnerex.XmlUtils

import logging2.AppLogger

import org.w3c.dom.Node

/**
 * Each default field is bound to the child element named in its constructor. maxBitRate is given
 * bounds 64 to 14336 and GOP is given 25 to 1500. The GOP element is named with upper-case
 * letters. The three caps lists carry an itemType header whose type is resolution, encodeType or
 * encodeLevel.
 */
class IPCBitStreamConfigItem(
    var id: Int = 0,
    val name: XmlStringNode = XmlStringNode("name", toCDATA = true, type = "string", maxLen = 32),
    val streamName: XmlStringNode = XmlStringNode("streamName", toCDATA = true, type = "string"),
    val resolution: XmlStringNode = XmlStringNode("resolution"),
    val frameRate: XmlIntNode = XmlIntNode("frameRate"),
    val bitRateType: XmlParserNode = BitRateType.createXmlParserNode(),
    val maxBitRate: XmlIntNode = XmlIntNode("maxBitRate", minValue = 64, maxValue = 14336),
    val bitRateLists: XmlListNode<XmlIntNode> =
        XmlListNode("bitRateLists", XmlIntNode::class.java),
    val resolutionCaps: XmlListNode<XmlStringNode> =
        XmlListNode(
            "resolutionCaps",
            XmlStringNode::class.java,
            header = XmlStringNode("itemType", "", type = "resolution")
        ),
    val encodeTypeCaps: XmlListNode<XmlStringNode> =
        XmlListNode(
            "encodeTypeCaps",
            XmlStringNode::class.java,
            header = XmlStringNode("itemType", "", type = "encodeType")
        ),
    val encodeType: XmlStringNode = XmlStringNode("encodeType"),
    val encodeLevel: XmlParserNode = EncodeLevel.createXmlParserNode(),
    val encodeLevelCaps: XmlListNode<XmlStringNode> =
        XmlListNode(
            "encodeLevelCaps",
            XmlStringNode::class.java,
            header = XmlStringNode("itemType", "", type = "encodeLevel")
        ),
    val quality: XmlParserNode = Quality.createXmlParserNode(),
    val gop: XmlIntNode = XmlIntNode("GOP", minValue = 25, maxValue = 1500)
) : CalmeLinParser() {
    override val rootElement: String = "item"

    override fun fromXmlNode(node: Node) {
        // On rejection the method logs and returns before any assignment, so id and every field
        // keep their previous values.
        if (!canParse(XmlUtils.nodeToString(node))) {
            AppLogger.logError("XmlParser", getParserName() + " can not parse!")
            return
        }

        // When findNodeInRoot yields null, the block is skipped silently and nothing is parsed or
        // logged.
        findNodeInRoot(node)?.apply {
            // A missing or non-numeric id falls back to 0. For example, "3" gives 3 and "abc"
            // gives 0.
            id = (getAttributeValue(this, "id").toIntOrNull()) ?: 0
            name.parseNode(this)
            streamName.parseNode(this)
            resolution.parseNode(this)
            frameRate.parseNode(this)
            bitRateType.parseNode(this)
            maxBitRate.parseNode(this)
            bitRateLists.parseNode(this)
            resolutionCaps.parseNode(this)
            encodeTypeCaps.parseNode(this)
            encodeType.parseNode(this)
            encodeLevel.parseNode(this)
            encodeLevelCaps.parseNode(this)
            quality.parseNode(this)
            gop.parseNode(this)
        }
    }

    override fun toXml(): String {
        return buildString {
            // trimMargin strips everything up to each "|" and keeps the four-space indent of the
            // children. The child elements are emitted in this fixed order, and the whole string
            // then passes through joinNonBlankLines.
            append(
                """
                |<$rootElement id="$id">
                |    ${name.generateXml()}
                |    ${streamName.generateXml()}
                |    ${resolution.generateXml()}
                |    ${frameRate.generateXml()}
                |    ${bitRateType.generateXml()}
                |    ${maxBitRate.generateXml()}
                |    ${bitRateLists.generateXml()}
                |    ${resolutionCaps.generateXml()}
                |    ${encodeTypeCaps.generateXml()}
                |    ${encodeType.generateXml()}
                |    ${encodeLevel.generateXml()}
                |    ${encodeLevelCaps.generateXml()}
                |    ${quality.generateXml()}
                |    ${gop.generateXml()}
                |</$rootElement>
        """.trimMargin()
            )
        }.joinNonBlankLines()
    }
}
