/*
 * Reads and rebuilds the image OSD XML under the imageOsd element: channel name, time, an optional
 * text overlay list and text attributes, plus the date formats listed under a types node.
 * fromXmlNode fills these fields from a DOM node. toXml writes the first four back out, so
 * dateFormatSelections is only ever read. Each item is parsed and written through
 * parseChildElement and toXmlWithContext, with this object passed as context. isDevNvr is false by
 * default.
 */
package com.sdk.deviceaccess.cmd.pridemex.osd.bean

import com.sdk.deviceaccess.cmd.pridemex.time.bean.DateFormat
import com.sdk.deviceaccess.xml.xmlparser.findNodeByName
import com.sdk.deviceaccess.xml.xmlparser.findNodeInRoot
import com.sdk.deviceaccess.xml.xmlparser.parseChildElement
import com.sdk.deviceaccess.xml.xmlparser.toXmlWithContext
import logging2.AppLogger
import net.melnerex.XmlUtils
import org.w3c.dom.Node
import org.w3c.dom.NodeList

data class IPCImgOsdConfig(
    private var isDevNvr: Boolean = false,
    var textOverLays: List<OSDConfigTextOverlayItem>? = null,
    var osdAttr: OSDConfigTextAttr? = null,
    var dateFormatSelections: List<DateFormat>? = null
) : OSDConfig() {
    private val _rootElement: String = "imageOsd"

    override fun fromXmlNode(node: Node) {
        // This is a substring test on the serialized node, so any node whose text contains
        // imageOsd passes. On failure it logs and leaves every field unchanged.
        if (!XmlUtils.nodeToString(node).contains(rootElement)) {
            AppLogger.logError("XmlParser", getParserName() + " fromXml error! no rootElement:" + rootElement)
            return
        }
        // When no root is found, the item and overlay fields keep their earlier values, but the
        // types section below is still read.
        val root = findNodeInRoot(this, node)
        if (root != null) {
            osdConfigChlNameItem = parseChildElement(this, root, OSDConfigChlNameItem::class.java)
            osdConfigTimeItem = parseChildElement(this, root, OSDConfigTimeItem::class.java)
            // textOverLays becomes null when there is no textOverLay element, and an empty list
            // when that element has no item children. An item that parseChildElement returns null
            // for is skipped.
            textOverLays = XmlUtils.findFirstElement(root, "textOverLay")?.let { textOverLayNode ->
                ArrayList<OSDConfigTextOverlayItem>().apply {
                    if (textOverLayNode.hasChildNodes()) {
                        for (i in 0 until textOverLayNode.childNodes.length) {
                            val textItemNode = textOverLayNode.childNodes.item(i)
                            if (textItemNode.nodeName == "item") {
                                parseChildElement(
                                    this@IPCImgOsdConfig,
                                    textItemNode,
                                    OSDConfigTextOverlayItem::class.java
                                )?.let {
                                    add(it)
                                }
                            }
                        }
                    }
                }
            }

            osdAttr = parseChildElement(this, root, OSDConfigTextAttr::class.java)
        }
        // types 节点
        if (XmlUtils.nodeToString(node).contains("types")) {
            // For each enum child, the first child node's value is looked up with
            // DateFormat.fromValue, with an empty string used when that value is null.
            // Unrecognized values are dropped, and enums with no children are skipped.
            findNodeByName(node, "types")?.let { XmlUtils.findFirstElement(it, "dateFormat") }?.childNodes?.let { formatRangeNodes: NodeList ->
                var r = ArrayList<DateFormat>()
                for (i in 0 until formatRangeNodes.length) {
                    val enum = formatRangeNodes.item(i)
                    val df = if (enum.nodeName == "enum" && enum.hasChildNodes()) enum else null
                    if (df != null) {
                        DateFormat.fromValue(df.childNodes.item(0)?.nodeValue ?: "")?.let { r.add(it) }
                    }
                }
                // Replaces any earlier selection, even with an empty list. When types or
                // dateFormat is absent, the old value stays.
                dateFormatSelections = r
            }
        }
    }

    override val rootElement: String
        get() = _rootElement

    override fun toString(): String {
        return "IPCImgOsdConfig(isDevNvr=$isDevNvr, textOverLays=$textOverLays, osdAttr=$osdAttr, dateFormatSelections=$dateFormatSelections)"
    }

    override fun toXml(): String {
        // Each overlay item is serialized and followed by a newline, and trimEnd then drops the
        // trailing newlines. For a null or empty list, s1 is therefore empty.
        val s1 = textOverLays?.joinToString("") {
            toXmlWithContext(this, it) + "\n"
        }?.trimEnd('\n') ?: ""
        // The count attribute repeats the list size. This block is only inserted below when s1 is
        // non-empty.
        val s2 = """
            |
            |<textOverLay type="list" count="${textOverLays?.size ?: 0}">
            |$s1
            |</textOverLay>
        """.trimMargin()
        // Output order inside the root element is time, channel name, the optional overlay block,
        // then attributes. Null items are passed to toXmlWithContext unchanged.
        return """
            |
            |<${rootElement}>
            |${toXmlWithContext(this, osdConfigTimeItem)}
            |${toXmlWithContext(this, osdConfigChlNameItem)}
            ${if (s1.isNotEmpty()) s2 else ""}
            |${toXmlWithContext(this, osdAttr)}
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
