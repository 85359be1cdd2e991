/*
 * Decides from a device's XML capability reply whether one channel supports PTZ. deserialize finds
 * the first "content" element, and parseContentNode walks its "item" children.
 * parseContentItemNode picks the item whose GUID id maps to the requested channel and writes the
 * answer into the result object passed down from deserialize. parseSupportPtzNode reads the flag
 * from the text of the "supportPtz" element.
 */
package com.sdk.deviceaccess.devapi.result

import com.sdk.common.datadefine.mediautils.bean.GUID

import net.melnerex.XmlUtils

import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

class SupportPtzResult : BaseResult() {

    var supportPtz: Boolean = false
    var chIndex: Int = 0


    companion object {
        fun deserialize(strMessage: String, chIndex: Int): SupportPtzResult {
            val mSupportPtz = SupportPtzResult()
            mSupportPtz.chIndex = chIndex

            val contentTagName = "content"
            val mContentNodes: NodeList = XmlUtils.parseElementsByTag(strMessage, contentTagName) ?: return mSupportPtz
            if (mContentNodes.length > 0 && mContentNodes.item(0).hasChildNodes()) {
                val mContenNode = mContentNodes.item(0)

                parseContentNode(mContenNode, chIndex, mSupportPtz)

                return mSupportPtz
            }

            return mSupportPtz
        }

        private fun parseContentNode(node: Node, chIndex: Int, result: SupportPtzResult) {
            val mItemNodes = node.childNodes

            val count = mItemNodes.length
            for (i in 0 until count) {
                val itemNode = mItemNodes.item(i)
                if (itemNode.nodeName != "item") continue
                val hasGetMatchedIndex = parseContentItemNode(itemNode, chIndex, result)
                // Stops at the first item for the channel even if that item holds no supportPtz
                // element, so later items for the channel are never read.
                if (hasGetMatchedIndex) break
            }
        }

        private fun parseContentItemNode(iContentNode: Node, chIndex: Int, result: SupportPtzResult): Boolean {
            val item = iContentNode as Element
            GUID.GetNullGUID()
            val guid_str = (iContentNode as Element?)!!.getAttribute("id")

            val guidStr = guid_str.replace("{", "").replace("}", "")
            val guid = GUID.GetGUID(guidStr)
            // Braces are stripped before GetGUID, Data1 as an Int is the channel, and 0 is used
            // when GetGUID gives null.
            val chlData: Int = guid?.Data1?.toInt() ?: 0
            if (chlData != chIndex) return false
            val capsNodes = item.childNodes
            result.supportPtz = parseSupportPtzNode(capsNodes)
            result.chIndex = chIndex
            return true
        }

        private fun parseSupportPtzNode(capsNodes: NodeList): Boolean {
            val subSize = capsNodes.length
            var supportPtz = false
            for (j in 0 until subSize) {
                val subNode = capsNodes.item(j)

                if (subNode.nodeName == "supportPtz") {
                    val productParOne = subNode.firstChild.nodeValue
                    // toBoolean gives true only for "true" in any letter case, so "1" or "yes"
                    // give false; when no supportPtz element exists, the result also stays false.
                    supportPtz = productParOne.toBoolean()
                    break
                }
            }

            return supportPtz
        }
    }

    override fun toString(): String {
        return "SupportPtzResult(supportPtz=$supportPtz, chIndex=$chIndex)"
    }


}
