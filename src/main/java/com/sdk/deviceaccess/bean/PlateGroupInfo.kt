/*
 * Turns an XML message into a list of plate groups. deserialize takes the first "group" element
 * returned by XmlUtils.parseElementsByTag, walks its direct children, and builds one
 * PlateGroupInfo per "item" child from its id attribute and its "name" and "plateNum" child
 * elements. A null message, or a group that is missing or has no children, yields an empty list.
 */
package com.sdk.deviceaccess.bean

import net.melnerex.XmlUtils
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

data class PlateGroupInfo(
    var itemId: String = "",
    var name: String = "",
    var plateNum: Int = 0
) {
    companion object {
        fun deserialize(strMessage: String?): List<PlateGroupInfo> {
            val list = ArrayList<PlateGroupInfo>()
            if (strMessage != null){
                val doc = XmlUtils.parseElementsByTag(strMessage, "group")
                // Only the first matching group is read, and any further group elements are
                // ignored.
                if (doc != null && doc.item(0) != null && doc.item(0).hasChildNodes()){
                    val itemNodes = doc.item(0).childNodes
                    var j = 0
                    val jlen = itemNodes.length
                    while (j < jlen) {
                        val itemNode = itemNodes.item(j)
                        // Text nodes such as whitespace between elements also show up as children,
                        // so only elements named item become entries.
                        if (itemNode.nodeName == "item") {
                            val tmep = PlateGroupInfo()

                            // strip the braces around the id attribute
                            val idAttr = (itemNode as Element).getAttribute("id")
                            // For example, an id of "{A1}" becomes "A1", and an absent attribute
                            // gives an empty id.
                            tmep.itemId = idAttr.replace("{", "").replace("}", "")

                            if (itemNode.hasChildNodes()) {
                                val nodes = itemNode.childNodes
                                var i = 0
                                val len = nodes.length
                                while (i < len) {
                                    val node = nodes.item(i)
                                    val nodeName = node.nodeName
                                    when (nodeName) {
                                        "name" -> {
                                            val value = node.firstChild?.nodeValue ?: ""
                                            tmep.name = value
                                        }
                                        "plateNum" -> {
                                            // If the plateNum text is not numeric, toInt throws
                                            // NumberFormatException, and the whole parse ends
                                            // without a list.
                                            val value = node.firstChild?.nodeValue?.toInt() ?: 0
                                            tmep.plateNum = value
                                        }
                                        else -> {
                                        }
                                    }
                                    i++
                                }
                                // An item with no child nodes is never added.
                                list.add(tmep)
                            }
                        }
                        j++
                    }
                }
            }
            return list
        }
    }
}
