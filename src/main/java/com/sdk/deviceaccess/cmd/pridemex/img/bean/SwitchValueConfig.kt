/*
 * Base for image settings with an on/off switch and a bounded value, parsed from and written to an
 * element named by rootElement. Fields start at switch false, value and default 128, range 0 to
 * 255. fromXmlNode checks canParse first and changes nothing if it fails or no root element is
 * found.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

import com.sdk.deviceaccess.xml.xmlparser.CalmeLinParser
import com.sdk.deviceaccess.xml.xmlparser.findNodeInRoot
import com.sdk.deviceaccess.xml.xmlparser.getBoolean
import logging2.AppLogger
import net.melnerex.XmlUtils
import org.w3c.dom.Node

sealed class SwitchValueConfig : CalmeLinParser() {
    var switch: Boolean = false
    var default: Int = 128
    var value: Int = 128
    var min: Int = 0
    var max: Int = 255

    override fun fromXmlNode(node: Node) {
        if (!canParse(XmlUtils.nodeToString(node))) {
            AppLogger.logError("XmlParser", "${getParserName()} can not parse!")
            return
        }
        findNodeInRoot(this, node)?.let { root ->
            switch = root.getBoolean("switch")
            // For a value element with min 0, max 100 and default 50 but empty text, value becomes
            // 50; with no value element it takes the earlier default.
            value = XmlUtils.findFirstElement(root, "value")?.let { valueNode ->
                default = XmlUtils.getAttributeValue(valueNode, "default").toIntOrNull() ?: default
                // Missing min and max attributes reset to 0 and 255 rather than keeping earlier
                // values.
                min = XmlUtils.getAttributeValue(valueNode, "min").toIntOrNull() ?: 0
                max = XmlUtils.getAttributeValue(valueNode, "max").toIntOrNull() ?: 255
                XmlUtils.getTextOrEmpty(valueNode).toIntOrNull() ?: default
            } ?: default
        }
    }

    /**
     * Writes all five fields, so min, max and default survive being parsed back.
     */
    override fun toXml(): String {
        return """
            |<$rootElement>
            |   <switch type="boolean" default="false">$switch</switch>
            |   <value min="$min" max="$max" default="$default">$value</value>
            |</$rootElement>
        """.trimMargin()
    }

    override fun toString(): String {
        return "${getParserName()}(switch=$switch, default=$default, value=$value, min=$min, max=$max)"
    }
}
