/*
 * Holds the hardware over-exposure mode and converts it to and from XML under an ImageOverExposure
 * root. fromXmlNode logs and returns when canParse rejects the node. It also changes nothing when
 * findNodeInRoot returns null. toXml writes the mode's text, so parsing that output restores the
 * same mode.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

import com.sdk.deviceaccess.xml.xmlparser.CalmeLinParser
import com.sdk.deviceaccess.xml.xmlparser.findNodeInRoot
import com.sdk.deviceaccess.xml.xmlparser.getStringOrDefault
import logging2.AppLogger
import net.melnerex.XmlUtils
import org.w3c.dom.Node

// 设备硬件过曝处理
class ImageOverExposureImgConfig : CalmeLinParser() {
    var mode: ImageOverExposureMode = ImageOverExposureMode.OFF
    override val rootElement: String
        get() = "ImageOverExposure"

    override fun toString(): String {
        return "ImageOverExposureImgConfig(mode=$mode, rootElement='$rootElement')"
    }

    override fun fromXmlNode(node: Node) {
        if (!canParse(node.nodeName)) {
            AppLogger.logError("XmlParser", "${getParserName()} can not parse!")
            return
        }
        val root = findNodeInRoot(node)
        root?.let {
            // A missing element, or text such as strong, makes fromValue return null, so mode
            // falls back to OFF.
            mode = ImageOverExposureMode.fromValue(it.getStringOrDefault("ImageOverExposureMode", ""))
                ?: ImageOverExposureMode.OFF
        }
    }

    override fun toXml(): String {
        return """
            |<${rootElement}>
			|	<ImageOverExposureMode type="ImageOverExposureMode" default="off">${mode.mode}</ImageOverExposureMode>
            |</${rootElement}>
        """.trimMargin()
    }
}
