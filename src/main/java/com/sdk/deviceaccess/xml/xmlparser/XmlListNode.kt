/*
 * Represents a list element as an XmlStringNode of type "list" whose items are other parser nodes.
 * parseNode reads the list's attributes and optional header, then finds the list element by
 * nodeName. For each child named itemName, it creates an itemClazz instance by reflection, parses
 * the child into it and appends it to itemNodes. generateXml writes the header and items back out,
 * refreshing the count attribute first.
 */
package com.sdk.deviceaccess.xml.xmlparser

import net.melnerex.XmlUtils
import org.w3c.dom.Node

class XmlListNode<T : XmlParserNode>(
    name: String,
    private val itemClazz:Class<T>,
    val itemNodes:MutableList<T> = mutableListOf(),
    val itemName:String="item",
    val header: XmlStringNode? =null,
    maxFrameRate: Int?=null,
    fps: Int?=null,
    res: String?=null,
    enct: String?=null,
    bitType: String?=null,
    level: String?=null,
    qoi: Int?=null,
    audio: String? =null,
    analogDefault: String?=null,
    digitalDefault: String?=null,
    mGop: Int?=null,
    aGop: Int?=null,
    supEnct: String? =null,
    virtual: Boolean?=null,
):XmlStringNode(name,"",false,"list", null,null,null,null,count = itemNodes.size.toString(),
    maxFrameRate=maxFrameRate, fps=fps, res=res, enct=enct, bitType=bitType, level=level,
    qoi=qoi, audio=audio, analogDefault=analogDefault, digitalDefault=digitalDefault, mGop=mGop,
    aGop=aGop, supEnct=supEnct, virtual=virtual

) {

    override fun parseNode(node: Node) {
        super.parseNode(node)
        header?.parseNode(node)

        // 有些列表不存在，不能直接使用节点集合
        val currNode = findNodeByName(node,nodeName)

        currNode?.let {nodeN->
            XmlUtils.getChildNodes(nodeN,itemName).forEach {node->
                val needCreateInstance = itemClazz.getDeclaredConstructor(String::class.java)
                val item = needCreateInstance.newInstance(itemName)
                    item.parseNode(node)
                itemNodes.add(item);
            }
        }
    }

    override fun generateXml(): String {
        val content = itemNodes.joinToString("\n") { it.generateXml() ?: "" }
        val isEmpty = itemNodes.isEmpty()
        // Refreshed before generateAttrString so the count attribute matches the items now held,
        // e.g. 3 items give "3".
        count(itemNodes.size.toString())

        return if(isEmpty) ""
            else {
                """
                |<${nodeName}${generateAttrString()}>
                |${header?.generateXml()?:""}
                |$content
                |</${nodeName}>
            """.trimMargin()
        }
    }
}
