/*
 * Turns a device's XML reply into the preset list of one channel. Each of the two companion
 * parsers builds a PresetsResult and attaches an ArrayList to it, then fills that list in place,
 * so a missing or empty root still yields an empty list. deserialize reads item elements under
 * content and then presets, taking the index attribute and the first text child, and records the
 * caller's channel. deserializeIPC reads item elements directly under presetInfo, taking the id
 * attribute and the full text, and leaves chIndex at 0. Only the first matching root element is
 * read.
 */
package com.sdk.deviceaccess.devapi.result

import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import net.melnerex.XmlUtils

class PresetsResult() : BaseResult()
{
    /*--------------------- public field -----------------------*/
    var chIndex: Int = 0
    // 当前通道的所有预置点列表
    var contentList: List<ContentItem> = ArrayList()

    override fun toString(): String
    {
        return "PresetsResult(chIndex=$chIndex, contentList=$contentList)"
    }

    /*--------------------- public method ----------------------*/
    companion object
    {
        // Appends one ContentItem for each child named item that has a first child; toInt parses
        // the index attribute, so a missing or non-numeric index throws and ends the whole parse.
        private fun parsePresetsNode(iPresetNode: Node, contentList: MutableList<ContentItem>)
        {
            val presets = iPresetNode.childNodes
            val nNum = presets.length
            for (i in 0 until nNum)
            {
                val item = presets.item(i)
                // Empty elements and whitespace text nodes have no first child and are skipped, so
                // the name below is never read from a null child.
                if (item.firstChild == null)
                {
                    continue
                }

                if (item.nodeName == "item")
                {
                    val info = ContentItem()

                    //设置序号和名称
                    val iIndex = (presets.item(i) as Element).getAttribute("index")
                    info.index = iIndex.toInt()
                    // Only the first child's value is used: an item element with index attribute 3
                    // and text Gate yields index 3 and name Gate.
                    info.name = item.firstChild.nodeValue
                    contentList.add(info)
                }
            }
        }

        fun deserialize(strMessage: String, chIndex: Int): PresetsResult
        {
            val deviceInfo = PresetsResult()
            val contentList = ArrayList<ContentItem>()
            deviceInfo.chIndex = chIndex
            // The list is attached before parsing, so every early return still gives an empty list
            // rather than null.
            deviceInfo.contentList = contentList

            val content: NodeList = XmlUtils.parseElementsByTag(strMessage, "content")
                    ?: return deviceInfo

            // Only the first content element is read, and any later ones are ignored.
            val iNode = content.item(0)
            if (iNode != null && iNode.hasChildNodes())
            {
                val iNodes = iNode.childNodes
                val iNum = iNodes.length
                for (iIndex in 0 until iNum)
                {
                    val iTmpNode = iNodes.item(iIndex)
                    if (iTmpNode.firstChild == null)
                        continue

                    // IPC和DVR/DVS设备对应的节点类型是不一样的
                    if (iTmpNode.nodeName == "presets")
                    {
                        parsePresetsNode(iTmpNode, contentList)
                    }
                }
            }

            return deviceInfo
        }

        // chIndex is never set here and stays 0.
        fun deserializeIPC(strMessage: String): PresetsResult
        {
            val deviceInfo = PresetsResult()
            val contentList = ArrayList<ContentItem>()
            deviceInfo.contentList = contentList

            val presetInfo: NodeList = XmlUtils.parseElementsByTag(strMessage, "presetInfo") ?: return deviceInfo

            val iNode = presetInfo.item(0)
            if (iNode != null && iNode.hasChildNodes())
            {
                val iNodes = iNode.childNodes
                val iNum = iNodes.length
                for (iIndex in 0 until iNum)
                {
                    val iTmpNode = iNodes.item(iIndex)
                    if (iTmpNode is Element)
                    {
                        if ("item" == iTmpNode.nodeName)
                        {
                            val item = ContentItem()

                            // 设置序号和名称
                            val iIndexTmp = iTmpNode.getAttribute("id")
                            item.index = iIndexTmp.toInt()
                            // textContent joins all descendant text, so unlike deserialize, an
                            // item with no children is kept with an empty name.
                            item.name = iTmpNode.textContent
                            contentList.add(item)
                        }
                    }
                }
            }
            return deviceInfo
        }
    }
}
