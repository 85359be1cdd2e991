/*
 * Image configuration for an IPC. Parsing passes the located image element to ImageConfig's
 * parser. toXml puts an optional cfgFile element before the parent's output, which it wraps in the
 * image element. A null cfgFile leaves a blank first line. The isDevNvr flag is only stored and
 * returned.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

import com.sdk.deviceaccess.xml.xmlparser.findNodeInRoot
import com.sdk.deviceaccess.xml.xmlparser.getStringOrDefault
import org.w3c.dom.Node

// IPC的图像配置
data class IPCImageConfig(
    private var isDevNvr: Boolean = false
) : ImageConfig() {
    override val rootElement = "image"

    override fun toString(): String {
        return "IPCImageConfig(isDevNvr=$isDevNvr)"
    }

    override fun fromXmlNode(node: Node) {
        findNodeInRoot(node)?.let {
            super.fromXmlNode(it)
        }
        // This is read from the node passed in, not the image element, and still runs when the
        // image element is absent.
        cfgFile = ConfigFileType.fromValue(node.getStringOrDefault("cfgFile", ""))
    }


    override fun toXml(): String {
        val s = super.toXml()
        return """|
            |${cfgFile?.run { "<cfgFile type=\"configFileType\" default=\"normal\">${type}</cfgFile>" } ?: ""}
            |<${rootElement}>
            |${s}
            |</${rootElement}>
        """.trimMargin()
    }

    override fun setDevNvr(isDevNvr: Boolean) {
        this.isDevNvr = isDevNvr
    }

    override fun isDevNvr(): Boolean {
        return isDevNvr
    }
}
