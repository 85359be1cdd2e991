/*
 * Decides from a device's XML capability reply whether one channel supports talk. deserialize
 * finds the first "content" element. parseContentNode then looks for an "item" whose GUID id maps
 * to the channel, and parseContentItem reads that item's "productModel" element. supportTalk is
 * true only when the "factoryName" attribute equals "Recorder".
 */
package com.sdk.deviceaccess.devapi.result

import com.sdk.common.datadefine.mediautils.bean.GUID

import net.melnerex.XmlUtils

import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

class SupportChlTalkResult : BaseResult() {

    var supportTalk: Boolean = false
    var chIndex: Int = 0

    companion object {
        fun deserialize(strMessage: String, chIndex: Int): SupportChlTalkResult {
            val mSupportTalk = SupportChlTalkResult()
            mSupportTalk.chIndex = chIndex

            val contentTagName = "content"
            val mContentNodes: NodeList = XmlUtils.parseElementsByTag(strMessage, contentTagName) ?: return mSupportTalk
            if (mContentNodes.length > 0 && mContentNodes.item(0).hasChildNodes()) {
                val mContenNode = mContentNodes.item(0)

                // parseContentNode returns true at the first matching item that qualifies;
                // otherwise the default false stays.
                mSupportTalk.supportTalk = parseContentNode(mContenNode, chIndex)

                return mSupportTalk
            }

            return mSupportTalk
        }

        private fun parseContentNode(node: Node, chIndex: Int): Boolean {
            val mItemNodes = node.childNodes

            val count = mItemNodes.length
            for (i in 0 until count) {
                if (mItemNodes.item(i).nodeName == "item") {
                    val item = mItemNodes.item(i)
                    val eChl = item as Element
                    // Braces are stripped before GetGUID, and the channel number is the GUID's
                    // Data1 as an Int; an id for which GetGUID gives null counts as channel 0.
                    var guidStr: String = eChl.getAttribute("id")
                    guidStr = guidStr.replace("{", "").replace("}", "")
                    val guid = GUID.GetGUID(guidStr)
                    val chl = guid?.Data1?.toInt() ?: 0
                    if (chl == chIndex) {
                        val mCapsNodes = eChl.childNodes
                        // A matching item without a qualifying productModel does not end the
                        // search, so a later item for the same channel can still return true.
                        if (parseContentItem(mCapsNodes)) return true
                    }

                }
            }
            return false
        }

        /**
         * Only the first "productModel" child decides, and the comparison is exact and
         * case-sensitive.
         */
        private fun parseContentItem(capsNodes: NodeList): Boolean {
            val subSize = capsNodes.length
            for (j in 0 until subSize) {
                val subNode = capsNodes.item(j)
                if (subNode.nodeName == "productModel") {
                    val eCaps = subNode as Element
                    val productParOne = eCaps.getAttribute("factoryName")
                    if (productParOne == "Recorder") {
                        return true
                    } else {
                        return false
                    }
                }
            }

            return false
        }
    }

    override fun toString(): String {
        return "SupportChlTalkResult(supportPtz=$supportTalk, chIndex=$chIndex)"
    }


}
