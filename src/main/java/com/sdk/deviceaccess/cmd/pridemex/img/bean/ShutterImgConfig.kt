/*
 * Holds a shutter mode, value and upper limit, read from and written to a shutter element.
 * fromXmlNode first checks canParse and logs and returns on failure, then fills the fields from
 * the element found under the given node, leaving them unchanged when none is found. toXml writes
 * the mode as its ordinal, which fromXmlNode accepts back.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

import com.sdk.deviceaccess.xml.xmlparser.CalmeLinParser
import com.sdk.deviceaccess.xml.xmlparser.findNodeInRoot
import com.sdk.deviceaccess.xml.xmlparser.getIntOrDefault
import com.sdk.deviceaccess.xml.xmlparser.getStringOrDefault
import logging2.AppLogger
import net.melnerex.XmlUtils
import org.w3c.dom.Node

class ShutterImgConfig() : CalmeLinParser() {
    override val rootElement = "shutter"
    var mode: ShutterMode = ShutterMode.Auto
    var value: Int = 4
    var upLimit: Int = 4

    override fun fromXmlNode(node: Node) {
        if (!canParse(XmlUtils.nodeToString(node))) {
            AppLogger.logError("XmlParser", "${getParserName()} can not parse!")
            return
        }
        // Mode text may be an index or a name: "1" gives Manual by ordinal, "manual" matches
        // through fromValue, and an out-of-range index such as "5" or unmatched text falls back to
        // Auto.
        findNodeInRoot(this, node)?.let { root ->
            mode = root.getStringOrDefault("mode", "").let { text ->
                text.trim().toIntOrNull()?.let { ShutterMode.values().getOrNull(it) }
                    ?: ShutterMode.fromValue(text)
            } ?: ShutterMode.Auto
            value = root.getIntOrDefault("value", 4)
            upLimit = root.getIntOrDefault("upLimit", 4)
        }
    }

    /**
     * Auto is written as 0 and Manual as 1, matching the index form parsed above.
     */
    override fun toXml(): String {
        return """
            |<$rootElement>
			|	<mode type="shutterMode" default="0">${mode.ordinal}</mode>
			|	<value type="shutterValue" default="4">$value</value>
			|	<upLimit type="shutterValue" default="4">$upLimit</upLimit>
            |</$rootElement>
        """.trimMargin()
    }

    override fun toString(): String {
        return "ShutterImgConfig(mode=$mode," + " value=$value, upLimit=$upLimit, rootElement='$rootElement')"
    }
}
