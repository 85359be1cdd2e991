/*
 * Base for image settings with an on/off switch and an optional level, parsed from and written to
 * an element named by rootElement. Every field starts null and is filled by fromXmlNode after
 * canParse succeeds. toXml writes only switch and level, leaving an empty line for either one that
 * is null.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

import com.sdk.deviceaccess.xml.xmlparser.CalmeLinParser
import com.sdk.deviceaccess.xml.xmlparser.findNodeInRoot
import com.sdk.deviceaccess.xml.xmlparser.getBoolean
import logging2.AppLogger
import net.melnerex.XmlUtils
import org.w3c.dom.Node

sealed class SwitchLevelConfig : CalmeLinParser() {
    var switch: Boolean? = null
    var default: Int? = null
    var level: Int? = null
    var min: Int? = null
    var max: Int? = null

    override fun fromXmlNode(node: Node) {
        if (!canParse(XmlUtils.nodeToString(node))) {
            AppLogger.logError("XmlParser", "${getParserName()} can not parse!")
            return
        }
        findNodeInRoot(this, node)?.let { root ->
            switch = root.getBoolean("switch")
            // level takes the element text, else the default attribute, else the earlier default;
            // with no level element it becomes default, which may still be null.
            level = XmlUtils.findFirstElement(root, "level")?.let { levelNode ->
                default = XmlUtils.getAttributeValue(levelNode, "default").toIntOrNull() ?: default
                // Missing min and max attributes reset to 0 and 255 rather than keeping earlier
                // values; without a level element they stay unchanged.
                min = XmlUtils.getAttributeValue(levelNode, "min").toIntOrNull() ?: 0
                max = XmlUtils.getAttributeValue(levelNode, "max").toIntOrNull() ?: 255
                XmlUtils.getTextOrEmpty(levelNode).toIntOrNull() ?: default
            } ?: default
        }
    }

    override fun toXml(): String {
        val switchStr = switch?.let { "   <switch type=\"boolean\" default=\"false\">$it</switch>" } ?: ""
        // Default, min and max are not written, so they are lost when this XML is parsed again.
        val levelStr = level?.let { "   <level>$it</level>" } ?: ""
        return """
            |<$rootElement>
            |$switchStr
            |$levelStr
            |</$rootElement>
        """.trimMargin()
    }

    override fun toString(): String {
        return "${getParserName()}(switch=$switch, default=$default, level=$level, min=$min, max=$max)"
    }
}
