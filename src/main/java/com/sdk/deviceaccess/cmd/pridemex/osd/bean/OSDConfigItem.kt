/*
 * Base class for on-screen display items that share a switch and an X/Y position. fromXmlNode
 * passes the same node to all three parsers, and toXml stacks their generated fragments, which
 * subclasses embed inside their own element.
 */
package com.sdk.deviceaccess.cmd.pridemex.osd.bean

import com.sdk.deviceaccess.xml.xmlparser.CalmeLinParser
import com.sdk.deviceaccess.xml.xmlparser.XmlIntNode
import com.sdk.deviceaccess.xml.xmlparser.XmlParserNode
import com.sdk.deviceaccess.xml.xmlparser.XmlSwitchNode
import org.w3c.dom.Node

sealed class OSDConfigItem: CalmeLinParser() {
    val switch: XmlParserNode = XmlSwitchNode()
    /**
     * X and Y are declared with a range of 0 to 10000. How out-of-range input is treated is up to
     * XmlIntNode.
     */
    val X: XmlParserNode = XmlIntNode("X", minValue = 0, maxValue = 10000)
    val Y: XmlParserNode = XmlIntNode("Y", minValue = 0, maxValue = 10000)


    override fun fromXmlNode(node: Node) {
        switch.parseNode(node)
        X.parseNode(node)
        Y.parseNode(node)
    }

    override fun toString(): String {
        return "OSDConfigItem(switch=$switch, X=$X, Y=$Y)"
    }

    override fun toXml(): String {
        return """
                    |${switch.generateXml()}
                |    ${X.generateXml()}
                |    ${Y.generateXml()}
        """.trimMargin()
    }


}
