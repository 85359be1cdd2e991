/*
 * Wraps the inherited image settings in a chl element whose id attribute carries a channel GUID.
 * fromXmlNode takes the channel index from that GUID, then lets ImageConfig parse the rest of the
 * chl node; toXml rebuilds the GUID from chlIndex and nests ImageConfig's output inside content
 * and chl.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.xml.xmlparser.findNodeInRoot
import net.melnerex.XmlUtils
import org.w3c.dom.Node

data class NVRImageConfig(private var isDevNvr: Boolean = true, var chlIndex: Int = -1) :
    ImageConfig() {
    override val rootElement = "chl"
    override fun fromXmlNode(node: Node) {
        val chlNode: Node? = findNodeInRoot(this, node)

        // With no chl node found, nothing is read, so chlIndex and the inherited settings keep
        // their earlier values.
        if (chlNode != null) {
            // The channel id is a GUID wrapped in braces
            val str = XmlUtils.getAttributeValue(
                chlNode,
                "id"
            ).replace("{", "").replace("}", "")
            val guid = GUID.GetGUID(str)
            // -1 marks an id that did not yield a GUID.
            chlIndex = guid?.Data1?.toInt() ?: -1

            super.fromXmlNode(chlNode)
        }
    }

    override fun toXml(): String {
        val baseXml = super.toXml()
        val guid = GUID.getChannelGUID(chlIndex).GetGuidString()
        return """
            |<content>
                |<$rootElement id="{$guid}">
                    |$baseXml
                |</$rootElement>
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
