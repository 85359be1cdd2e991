/*
 * Reads and writes a per-channel OSD block for NVR devices. The block is rooted at a chl element
 * whose id attribute holds a GUID in braces. fromXmlNode turns that GUID into chlIndex and reads
 * the channel name and time items. toXml rebuilds the GUID from chlIndex and wraps the two items
 * in a content element. isDevNvr defaults to true.
 */
package com.sdk.deviceaccess.cmd.pridemex.osd.bean

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.xml.xmlparser.findNodeInRoot
import com.sdk.deviceaccess.xml.xmlparser.parseChildElement
import com.sdk.deviceaccess.xml.xmlparser.toXmlWithContext
import logging2.AppLogger
import net.melnerex.XmlUtils
import org.w3c.dom.Node

data class NVROsdConfig(
    private var isDevNvr: Boolean = true,
    var chlIndex: Int = -1,
) : OSDConfig() {

    override fun fromXmlNode(node: Node) {
        val xml = XmlUtils.nodeToString(node)
        if (!xml.contains(rootElement)) {
            AppLogger.logError("XmlParser", getParserName() + " fromXml error! no rootElement:" + rootElement)
            return
        }
        val root = findNodeInRoot(this, node)
        if (root != null) {
            // The braces are stripped before GUID.GetGUID is called. chlIndex takes the GUID's
            // Data1 as an Int, or -1 when GetGUID returns null.
            var idStr = XmlUtils.getAttributeValue(root, "id")
            idStr = idStr.replace("{", "")
            idStr = idStr.replace("}", "") // 去掉 guid 的大括号
            chlIndex = GUID.GetGUID(idStr)?.Data1?.toInt() ?: -1
            osdConfigChlNameItem = parseChildElement(this, root, OSDConfigChlNameItem::class.java)
            osdConfigTimeItem = parseChildElement(this, root, OSDConfigTimeItem::class.java)
        }
    }

    override val rootElement: String
        get() = "chl"

    override fun toString(): String {
        return "NVROsdConfig(isDevNvr=$isDevNvr, chlIndex=$chlIndex)"
    }

    override fun toXml(): String {
        // The id is built from chlIndex through GUID.getChannelGUID and written inside braces, the
        // same form that fromXmlNode strips.
        val chanelGuid = GUID.getChannelGUID(chlIndex).GetGuidString()
        return """
            |<content>
                |<${rootElement} id="{${chanelGuid}}">
                    |${toXmlWithContext(this, osdConfigTimeItem)}
                    |${toXmlWithContext(this, osdConfigChlNameItem)}
                |</${rootElement}>
            |</content>
        """.trimMargin()
    }

    override fun setDevNvr(isDevNvr: Boolean) {
        this.isDevNvr = isDevNvr
    }

    override fun isDevNvr(): Boolean {
        return isDevNvr
    }
}
