/*
 * Holds the gain mode, value and AGC and converts them to and from XML under a gain root.
 * fromXmlNode logs and returns when canParse rejects the node name. It also changes nothing when
 * findNodeInRoot returns null. toXml writes the mode as its ordinal, which is why parsing goes
 * through GainMode.fromIndex rather than the text.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

import com.sdk.deviceaccess.xml.xmlparser.CalmeLinParser
import com.sdk.deviceaccess.xml.xmlparser.findNodeInRoot
import com.sdk.deviceaccess.xml.xmlparser.getIntOrDefault
import com.sdk.deviceaccess.xml.xmlparser.getIntOrNull
import logging2.AppLogger
import net.melnerex.XmlUtils
import org.w3c.dom.Node

// 增益
class GainImgConfig : CalmeLinParser() {
    var mode: GainMode = GainMode.Auto
    var value: Int = 50
    var AGC: Int = 50
    override val rootElement = "gain"

    override fun toString(): String {
        return "GainImgConfig(mode=$mode, value=$value, AGC=$AGC, rootElement='$rootElement')"
    }

    override fun fromXmlNode(node: Node) {
        if (!canParse(node.nodeName)) {
            AppLogger.logError("XmlParser", "${getParserName()} can not parse!")
            return
        }
        val root = findNodeInRoot(node)
        root?.let {
            // A missing mode element, or an index such as 2, makes fromIndex return null, so mode
            // falls back to Auto.
            mode = GainMode.fromIndex(it.getIntOrNull("mode")) ?: GainMode.Auto
            value = it.getIntOrDefault("value", 50)
            AGC = it.getIntOrDefault("AGC", 50)
        }
    }

    override fun toXml(): String {
        return """
            |<${rootElement}>
			|	<mode>${mode.ordinal}</mode>
			|	<value>${value}</value>
			|	<AGC>$AGC</AGC>
            |</${rootElement}>
        """.trimMargin()
    }
}
