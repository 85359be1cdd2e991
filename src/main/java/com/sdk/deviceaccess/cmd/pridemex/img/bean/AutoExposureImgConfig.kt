/*
 * Holds the mode and value of an autoExposureMode element: fromXmlNode fills them from the
 * matching node and toXml writes them back.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

import com.sdk.deviceaccess.xml.xmlparser.CalmeLinParser
import com.sdk.deviceaccess.xml.xmlparser.findNodeInRoot
import com.sdk.deviceaccess.xml.xmlparser.getIntOrDefault
import com.sdk.deviceaccess.xml.xmlparser.getStringOrDefault
import org.w3c.dom.Node

/**
 * 自动曝光处理和解析
 *
 */
class AutoExposureImgConfig : CalmeLinParser() {

    var mode: AutoExposureMode = AutoExposureMode.Auto

    var value: Int = 0

    override val rootElement: String = "autoExposureMode"

    override fun fromXmlNode(node: Node) {
        val rootNode = findNodeInRoot(node)

        if (rootNode != null) {

            val modeStr = rootNode.getStringOrDefault("mode", "")

            // Missing or unknown mode text falls back to Auto; if no root node is found, both
            // fields keep their earlier values.
            mode = AutoExposureMode.fromValue(modeStr) ?: AutoExposureMode.Auto

            value = rootNode.getIntOrDefault("value", 0)
        }

    }

    /**
     * The default, min and max attributes are fixed text; value is written as stored.
     */
    override fun toXml(): String {
        // value: 1000000 * 上面的枚举值
        return """|
            |<$rootElement>
			|	<mode default="auto">${mode.mode}</mode>
			|	<value default="40000" min="10" max="1000000">${value}</value>
            |</$rootElement>
        """.trimMargin()
    }


}
