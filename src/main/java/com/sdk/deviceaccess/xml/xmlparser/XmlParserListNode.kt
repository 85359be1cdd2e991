/*
 * Parses items of itemClazz from the child nodes that carry a fresh item's rootElement name, and
 * writes them back inside a single opening and closing tag. generateXml resets the count attribute
 * to the number of items on every call.
 */
package com.sdk.deviceaccess.xml.xmlparser

import org.w3c.dom.Node
import net.melnerex.XmlUtils

/**
 * 通用列表容器类，列表项类型由 itemClazz 指定
 */
class XmlParserListNode<T : XmlDocumentParser>(
    name: String,
    val itemClazz: Class<T>,
    val itemNodes: MutableList<T> = mutableListOf(),
) : XmlStringNode(
    name = name,
    value = "",
    type = "list",
    count = itemNodes.size.toString()
) {

    override fun generateXml(): String {
        val itemsXml = itemNodes.joinToString("\n") { it.toXml() }
        val count = itemNodes.size
        // count is set before generateAttrString runs, so the attribute matches the items written.
        this.count(count.toString())

        return if (count == 0) {
            "" // 空列表不生成标签
        } else {
            """
                |<$nodeName${generateAttrString()}>
                |$itemsXml
                |</$nodeName>
            """.trimMargin()
        }
    }

    override fun parseNode(node: Node) {
        super.parseNode(node)
        // Returns quietly when no node named nodeName is found; otherwise items are appended to
        // itemNodes without clearing it first.
        val contentNode = findNodeByName(node, nodeName) ?: return
        // 解析列表项
        XmlUtils.getChildNodes(contentNode, itemClazz.getDeclaredConstructor().newInstance().rootElement)
            .forEach { itemNode ->
                val item = itemClazz.getDeclaredConstructor().newInstance()
                item.fromXmlNode(itemNode)
                itemNodes.add(item)
            }
    }
}
