/*
 * Maps one NVR channel's stream item onto typed fields. It covers a GUID-based id, an isRTSPChl
 * flag, and main/sub stream values with their capability lists. fromXmlNode validates the node,
 * decodes the attributes, then lets each field parse its own child. toXml writes the same fields
 * back, turning the integer id into a braced GUID string again.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.bean

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.xml.xmlparser.CalmeLinParser
import com.sdk.deviceaccess.xml.xmlparser.XmlListNode
import com.sdk.deviceaccess.xml.xmlparser.XmlStringNode
import com.sdk.deviceaccess.xml.xmlparser.findNodeInRoot

import net.melnerex.XmlUtils.getAttributeValue
import net.melnerex.XmlUtils

import logging2.AppLogger

import org.w3c.dom.Node

class NVRBitStreamConfigItem(
    var id: Int = 0,
    var isRTSPChl: Boolean = false,
    val name: XmlStringNode = XmlStringNode("name"),
    val subCaps: XmlListNode<XmlStringNode> = XmlListNode("subCaps", XmlStringNode::class.java, header = XmlStringNode("itemType", "", type = "res")),
    val main: XmlStringNode = XmlStringNode("main"),
    val an: XmlStringNode = XmlStringNode("an", type = "main"),
    val ae: XmlStringNode = XmlStringNode("ae", type = "main"),
    val mainCaps: XmlListNode<XmlStringNode> = XmlListNode("mainCaps", XmlStringNode::class.java, header = XmlStringNode("itemType", "", type = "res")),
    val mainStreamQualityCaps: XmlListNode<XmlStringNode> =
        XmlListNode("mainStreamQualityCaps", XmlStringNode::class.java),
    val sub: XmlStringNode = XmlStringNode("sub"),
    val chlType: XmlStringNode = XmlStringNode("chlType"),
    val subStreamQualityCaps: XmlListNode<XmlStringNode> =
        XmlListNode("subStreamQualityCaps", XmlStringNode::class.java),
    val levelNote: XmlStringNode = XmlStringNode("levelNote")
) : CalmeLinParser() {
    override val rootElement: String = "item"

    override fun fromXmlNode(node: Node) {
        if (!canParse(XmlUtils.nodeToString(node))) {
            AppLogger.logError("XmlParser", getParserName() + " can not parse!")
            return
        }
        findNodeInRoot(node)?.apply {
            // the id attribute is a GUID wrapped in braces
            val idStr = getAttributeValue(this, "id")
            // This requires the attribute to be at least two characters long; a shorter value
            // makes substring throw. The first and last characters are dropped, so "{X}" becomes
            // "X".
            val idStr2 = idStr.substring(1, idStr.length - 1)
            val guid = GUID.GetGUID(idStr2)
            // Data1 of the parsed GUID becomes the id; if GetGUID returns null, id is 0.
            id = guid?.Data1?.toInt() ?: 0
            // toBooleanStrictOrNull accepts only the exact strings "true" and "false". Any other
            // value, such as "TRUE" or an empty one, leaves the flag false.
            isRTSPChl = getAttributeValue(this, "isRTSPChl").toBooleanStrictOrNull() ?: false
            name.parseNode(this)
            subCaps.parseNode(this)
            main.parseNode(this)
            an.parseNode(this)
            ae.parseNode(this)
            mainCaps.parseNode(this)
            mainStreamQualityCaps.parseNode(this)
            sub.parseNode(this)
            chlType.parseNode(this)
            subStreamQualityCaps.parseNode(this)
            levelNote.parseNode(this)
        }
    }

    /**
     * The id is written back as a GUID built from the integer by getChannelGUID, wrapped in braces
     * to match what fromXmlNode strips. Unlike the IPC item, this result is not passed through
     * joinNonBlankLines.
     */
    override fun toXml(): String = """
            |<$rootElement id="{${GUID.getChannelGUID(id).GetGuidString()}}" isRTSPChl="$isRTSPChl">
            |${name.generateXml()}
            |${subCaps.generateXml()}
            |${main.generateXml()}
            |${an.generateXml()}
            |${ae.generateXml()}
            |${mainCaps.generateXml()}
            |${mainStreamQualityCaps.generateXml()}
            |${sub.generateXml()}
            |${chlType.generateXml()}
            |${subStreamQualityCaps.generateXml()}
            |${levelNote.generateXml()}
            |</$rootElement>
        """.trimMargin()
}
