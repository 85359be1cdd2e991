/*
 * Maps the whiteBalance XML element to a mode plus red and blue values and back. fromXmlNode fills
 * the fields from a received node, and toXml renders whatever the fields currently hold, so values
 * read from a device can be edited and sent back.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

import net.melnerex.XmlUtils
import com.sdk.deviceaccess.xml.xmlparser.CalmeLinParser
import com.sdk.deviceaccess.xml.xmlparser.findNodeInRoot
import com.sdk.deviceaccess.xml.xmlparser.getIntOrDefault
import com.sdk.deviceaccess.xml.xmlparser.getStringOrDefault
import logging2.AppLogger

import org.w3c.dom.Node

/**
 *  类： 白平衡配置 whiteBalance)他们之间有大小写限制 ，请注意不要写错  否则会失败
 * {
 *  <whiteBalance>
 * 		<!-- 模式WhiteBalance 类型（WhiteBalance） -->
 * 		<mode default="auto">{@link WhiteBalance#getType()}</mode>
 * 		<!-- 红值 -->
 * 		<red min="0" max="100" default="50"></red>
 * 		<!-- 蓝值 -->
 * 		<blue min="0" max="100" default="50"></blue>
 * 	</whiteBalance>
 * }
 *
 * **/
class WhiteBalanceImgConfig : CalmeLinParser() {
    override fun fromXmlNode(node: Node) {
        val xml = XmlUtils.nodeToString(node)
        if (!canParse(xml)) {
            AppLogger.logError("XmlParser", "${getParserName()} can not parse!")
            return
        }
        // If canParse rejects the node or no root is found, the fields keep their earlier values.
        // Mode matching is exact and case-sensitive, so "INDOOR" or an empty mode text falls back
        // to Auto.
        val root = findNodeInRoot(node) ?: return

        //解析其他参数
        mode = WhiteBalance.fromValue(root.getStringOrDefault("mode", "")) ?: WhiteBalance.Auto
        red = root.getIntOrDefault("red", 50)
        blue = root.getIntOrDefault("blue", 50)
    }

    var mode: WhiteBalance = WhiteBalance.Auto
    var red: Int = 50;//	<!-- 红值 -->
    var blue: Int = 50;//	<!-- 蓝值 -->
    override val rootElement: String = "whiteBalance"

    /**
     * The min, max and default attributes are fixed text. Red and blue are written as they are,
     * with no clamping to 0–100.
     */
    override fun toXml(): String {
        return """
            |<$rootElement>
			|	<mode default="auto">${mode.type}</mode>
			|	<red min="0" max="100" default="50">$red</red>
			|	<blue min="0" max="100" default="50">$blue</blue>
            |</$rootElement>
        """.trimMargin()
    }


    override fun toString(): String {
        return "WhiteBalanceImgConfig(mode=$mode, red=$red, blue=$blue, rootElement='$rootElement')"
    }

}
