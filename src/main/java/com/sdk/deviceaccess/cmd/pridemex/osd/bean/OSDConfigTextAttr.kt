/*
 * Holds the text style of an on-screen display (transparency, flashing, font size, color mode and
 * color) and converts it to and from an osdAttr element. fromXmlNode serializes the node and lets
 * canParse gate it, so a rejected node leaves every field as it was. toXml writes the fields back
 * with fixed type descriptors. The NVR flag is only stored and returned.
 */
package com.sdk.deviceaccess.cmd.pridemex.osd.bean

import com.sdk.deviceaccess.xml.xmlparser.CalmeLinParser
import com.sdk.deviceaccess.xml.xmlparser.getIntOrDefault
import com.sdk.deviceaccess.xml.xmlparser.getStringOrDefault
import logging2.AppLogger
import net.melnerex.XmlUtils
import org.w3c.dom.Node

/**
 * As a data class, its equals, hashCode and copy cover every constructor property, including the
 * private isDevNvr flag.
 */
data class OSDConfigTextAttr(
    private var isDevNvr: Boolean = false,
    var transparent: Int = 0,
    var flashing: Int = 0,
    var fontSize: OsdFrontSize = OsdFrontSize.OsdFront_Auto,
    var frontColorMode: FrontColorMode = FrontColorMode.Outline,
    var frontColor: String = "ffffff",
): CalmeLinParser() {

    override val rootElement: String = "osdAttr"

    override fun fromXmlNode(node: Node) {
        val nodeXml = XmlUtils.nodeToString(node)
        if(!canParse(nodeXml)){
            AppLogger.logError("XmlParser", getParserName() + " can not parse!")
            return
        }
        frontColor = node.getStringOrDefault("frontColor", "")
        transparent = node.getIntOrDefault("transparent", 0)
        flashing = node.getIntOrDefault("flashing", 0)
        // When fromValue returns null for the string it reads, the font size falls back to Auto.
        // The color mode below falls back to Outline in the same way.
        fontSize = OsdFrontSize.fromValue(node.getStringOrDefault("fontSize",""))?: OsdFrontSize.OsdFront_Auto
        frontColorMode = FrontColorMode.fromValue(node.getStringOrDefault("frontColorMode",""))?: FrontColorMode.Outline
        // This later read decides frontColor, so a missing tag yields the default "ffffff".
        frontColor = node.getStringOrDefault("frontColor", "ffffff")
    }

    override fun toXml(): String {
        return """
        |<${rootElement}>
		|	<transparent type="uint32" min="0" max="15" default="0">$transparent</transparent>
		|	<flashing type="uint32" min="0" max="255" default="0">$flashing</flashing>
		|	<fontSize type="osdFrontSize">$fontSize</fontSize>
		|	<frontColorMode type="frontColorMode">$frontColorMode</frontColorMode>
		|	<frontColor type="string">$frontColor</frontColor>
		|</${rootElement}>""".trimMargin()
    }

    override fun canParse(xml: String): Boolean {
        if (!xml.contains(rootElement)) {
            AppLogger.logError("XmlParser", getParserName() + " fromXml error! no rootElement:" + rootElement)
            return false
        }
        // These are plain substring tests on the serialized text, so a node holding only
        // frontColorMode also passes the frontColor test.
        return (xml.contains("transparent")
                || xml.contains("flashing")
                || xml.contains("fontSize")
                || xml.contains("frontColorMode")
                || xml.contains("frontColor"))
    }

    override fun setDevNvr(isDevNvr: Boolean) {
        this.isDevNvr = isDevNvr
    }

    override fun isDevNvr(): Boolean {
        return isDevNvr
    }
}
