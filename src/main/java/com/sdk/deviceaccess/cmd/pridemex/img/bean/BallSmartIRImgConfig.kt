/*
 * Holds the mode of a smartIr element: fromXmlNode sets it only after canParse passes, and toXml
 * writes it back.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

import com.sdk.deviceaccess.xml.xmlparser.CalmeLinParser
import com.sdk.deviceaccess.xml.xmlparser.findNodeInRoot
import com.sdk.deviceaccess.xml.xmlparser.getStringOrDefault
import logging2.AppLogger
import org.w3c.dom.Node
import net.melnerex.XmlUtils

/**
 * 自动补光
 *
 */
class BallSmartIRImgConfig : CalmeLinParser() {

    override val rootElement: String = "smartIr"


    var mode: SmartIRMode? = null


    override fun fromXmlNode(node: Node) {
        if (!canParse(XmlUtils.nodeToString(node))) {
            AppLogger.logError("XmlParser", "${getParserName()} can not parse!")
            return
        }
        val rootNode = findNodeInRoot(node)
        if (rootNode != null) {
            val modeStr = rootNode.getStringOrDefault("mode", "")

            // Once a root node is found, unknown or missing text becomes OFF, so mode is null only
            // before any such parse.
            mode = SmartIRMode.fromValue(modeStr) ?: SmartIRMode.OFF

        }
    }


    override fun toXml(): String {


        // A null mode is written as an empty mode element.
        return """
            |<$rootElement>
			|	<mode type="SmartIRMode" default="auto">${mode?.mode ?: ""}</mode>
            |</$rootElement>
        """.trimMargin()
    }
}
