/*
 * Holds the Whitelight settings (mode, strength, on time and off time) parsed from a device XML
 * node and renders them back to XML. The fields stay null until fromXmlNode succeeds. toXml fills
 * in only the child elements whose field is non-null, so a partly filled object writes a partial
 * element.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

import net.melnerex.XmlUtils
import com.sdk.deviceaccess.xml.xmlparser.CalmeLinParser
import com.sdk.deviceaccess.xml.xmlparser.findNodeInRoot
import com.sdk.deviceaccess.xml.xmlparser.getIntOrDefault
import com.sdk.deviceaccess.xml.xmlparser.getStringOrDefault
import logging2.AppLogger

import org.w3c.dom.Node

class WhiteLightImgConfig : CalmeLinParser() {

    var mode: WhiteLightMode? = null
    var whitelightStrength: Int? = null //灯光亮度
    var whitelightOnTime: String? = null //开启时间
    var whitelightOffTime: String? = null //关闭时间


    override val rootElement: String = "Whitelight"
    /**
     * Returns early with the fields unchanged if canParse rejects the node or no root is found.
     * Otherwise all four fields are set: an unrecognised or missing mode text such as "AUTO"
     * becomes OFF, and 50, "00:00" and "23:59" are passed as the fallback values.
     */
    override fun fromXmlNode(node: Node) {
        val xml = XmlUtils.nodeToString(node)
        if (!canParse(xml)) {
            AppLogger.logError("XmlParser", "${getParserName()} can not parse!")
            return
        }
        val root = findNodeInRoot(node) ?: return
        //解析其他参数
        mode = WhiteLightMode.fromValue(root.getStringOrDefault("WhitelightMode", ""))
            ?: WhiteLightMode.OFF
        whitelightStrength = root.getIntOrDefault("WhitelightStrength", 50)
        whitelightOnTime = root.getStringOrDefault("WhitelightOnTime", "00:00")
        whitelightOffTime = root.getStringOrDefault("WhitelightOffTime", "23:59")
    }

    override fun toString(): String {
        return "WhiteLightImgConfig(mode=$mode, whitelightStrength=$whitelightStrength, whitelightOnTime='$whitelightOnTime', whitelightOffTime='$whitelightOffTime', rootElement='$rootElement')"
    }

    override fun toXml(): String {
        // The local vals shadow the property names, and inside buildString `this` is the
        // StringBuilder, so the qualified this@WhiteLightImgConfig reads the property. For
        // example, mode Manual yields <WhitelightMode ...>manual</WhitelightMode>.
        val whitelightMode = mode?.let {
            buildString {
                append("   ")
                append("<WhitelightMode type=\"WhitelightMode\" default=\"auto\">")
                append(this@WhiteLightImgConfig.mode?.mode)
                append("</WhitelightMode>")
            }
        } ?: ""
        val whitelightStrength = whitelightStrength?.let {
            buildString {
                append("   ")
                append("<WhitelightStrength type=\"uint32\" min=\"1\" max=\"100\" default=\"50\">")
                append(this@WhiteLightImgConfig.whitelightStrength)
                append("</WhitelightStrength>")
            }
        } ?: ""
        val whitelightOnTime = whitelightOnTime?.let {
            buildString {
                append("   ")
                append("<WhitelightOnTime type=\"string\" default=\"00:00\">")
                append(this@WhiteLightImgConfig.whitelightOnTime)
                append("</WhitelightOnTime>")
            }
        } ?: ""
        val whitelightOffTime = whitelightOffTime?.let {
            buildString {
                append("   ")
                append("<WhitelightOffTime type=\"string\" default=\"23:59\">")
                append(this@WhiteLightImgConfig.whitelightOffTime)
                append("</WhitelightOffTime>")
            }
        } ?: ""
        // A null field leaves an empty line where its element would be. With all four fields null,
        // the output is the two root tags around four blank lines.
        return """
            |<$rootElement>
            |$whitelightMode
            |$whitelightStrength
            |$whitelightOnTime
            |$whitelightOffTime
            |</$rootElement>
        """.trimMargin()
    }


}
