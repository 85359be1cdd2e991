/*
 * Turns a device XML reply into a list of numbered, named cruise entries, one ContentItem each.
 * Two entry points read two layouts. deserialize walks content, then cruises, then item, and takes
 * the number from the index attribute. deserializeIPC reads the item children of cruiseInfo and
 * takes the number from id. Both read only the first matching top element, return an empty list
 * when none is found, and build a fresh list on each call.
 */
package com.sdk.deviceaccess.devapi.result

import net.melnerex.XmlUtils
import org.w3c.dom.Element
import org.w3c.dom.Node

class CruisesResult : BaseResult() {

    var chIndex = 0
    var contentList: List<ContentItem>? = ArrayList()

    companion object {
        // chIndex is copied from the caller, not read from the XML. Example: content holding
        // cruises with item index="2" and text Tour yields one ContentItem(index=2, name=Tour).
        fun deserialize(strMessage: String, chIndex: Int): CruisesResult {
            val result = CruisesResult()
            val list: MutableList<ContentItem> = ArrayList()
            result.chIndex = chIndex
            result.contentList = list
            val content =
                XmlUtils.parseElementsByTag(strMessage, "content") ?: return result
            val mainItem = content.item(0)
            if (mainItem != null && mainItem.hasChildNodes()) {
                val parameterItems = mainItem.childNodes
                val itemMaxNum = parameterItems.length
                for (i in 0 until itemMaxNum) {
                    val parameterItem = parameterItems.item(i)
                    // Children with no child nodes, such as whitespace text between tags, are
                    // skipped before the name check.
                    if (parameterItem.firstChild != null) {
                        parseChildNode(parameterItem, list)
                    }
                }
            }
            return result
        }

        private fun parseChildNode(iPresetNode: Node, contents: MutableList<ContentItem>) {
            if ("cruises" == iPresetNode.nodeName) {
                val cruiseItemNodes = iPresetNode.childNodes
                for (ii in 0 until cruiseItemNodes.length) {
                    val iCruiseNode = cruiseItemNodes.item(ii)
                    if (iCruiseNode.firstChild != null) {
                        parseCruisesItemNode(iCruiseNode, contents)
                    }
                }
            }
        }

        private fun parseCruisesItemNode(iNode: Node, contents: MutableList<ContentItem>) {
            if ("item" == iNode.nodeName) {
                val channel = ContentItem()
                val element = iNode as Element
                // getAttribute gives an empty string for a missing attribute, and toInt then
                // throws, as it does for non-numeric text.
                channel.index = element.getAttribute("index").toInt()
                channel.name = iNode.getFirstChild().getNodeValue()
                contents.add(channel)
            }
        }

        fun deserializeIPC(strMessage: String): CruisesResult {
            val result = CruisesResult()
            val list: MutableList<ContentItem> = ArrayList()
            result.contentList = list
            val content =
                XmlUtils.parseElementsByTag(strMessage, "cruiseInfo") ?: return result
            val mainItem = content.item(0)
            if (mainItem != null && mainItem.hasChildNodes()) {
                val parameterItems = mainItem.childNodes
                val itemMaxNum = parameterItems.length
                for (i in 0 until itemMaxNum) {
                    val parameterItem = parameterItems.item(i)
                    // Only element children are read, so whitespace text nodes between tags are
                    // ignored; chIndex stays 0 on this path.
                    if (parameterItem is Element) {
                        val childParameter = parameterItem
                        if ("item" == childParameter.nodeName) {
                            val item = ContentItem()
                            item.index = childParameter.getAttribute("id").toInt()
                            item.name = childParameter.textContent
                            list.add(item)
                        }
                    }
                }
            }
            return result
        }
    }

    override fun toString(): String {
        return "CruisesResult(chIndex=$chIndex, contentList=$contentList)"
    }
}
