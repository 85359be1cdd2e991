/*
 * Parses a device's sub-stream quality XML for one channel into the current resolution and the
 * list of supported ones. deserialize first turns the comma-separated "subStreamQualityNote" into
 * a bit-rate array, then walks the "item" children of the first "content" element. For each item,
 * parseItemSubNode builds the current setting from its "sub" element, and parseItemSubCapsNode
 * builds one entry per "res" inside "subCaps", marking the entry whose text matches the current
 * value. Every StreamQuality made in one call shares the same bit-rate array instance.
 */
package com.sdk.deviceaccess.devapi.result

import java.util.ArrayList

import net.melnerex.XmlUtils

import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

class StreamQualityResult : BaseResult() {
    /**
     * Set from the deserialize argument before any parsing, so it is present even when parsing
     * stops early.
     */
    var chIndex: Int = 0
    var resList: List<StreamQuality> = ArrayList()
    var curRes: StreamQuality? = null

    companion object {
        /**
         * Returns null when no "subStreamQualityNote" element exists. Otherwise it splits the
         * first one's first child text on commas and converts each piece with toInt, so
         * "512,1024,2048" gives [512, 1024, 2048]. A piece containing spaces or letters throws
         * NumberFormatException out of deserialize.
         */
        private fun parseSubStreamQualityNote(strMessage: String): IntArray? {
            val minTagName = "subStreamQualityNote"
            var streamBitRate: IntArray? = null
            var mNodes = XmlUtils.parseElementsByTag(strMessage, minTagName)
            if (null == mNodes || mNodes.length <= 0) {
                return streamBitRate
            }

            val mNode = mNodes.item(0) ?: return null

            val value = mNode.firstChild.nodeValue
            val bitRateStr = value.split(",").toTypedArray()
            streamBitRate = IntArray(bitRateStr.size)
            for (index in bitRateStr.indices) {
                streamBitRate[index] = bitRateStr[index].toInt()
            }

            return streamBitRate
        }

        /**
         * Uses only the first "sub" child and reads its "enct", "fps" and "res" attributes; enct
         * also goes into supEnct, and curUse is always true. Returns null when there is no "sub"
         * child.
         */
        private fun parseItemSubNode(items: NodeList, lBitRateStream: IntArray): StreamQuality? {
            var subStreamQuality: StreamQuality? = null
            val n = items.length
            for (subindex in 0 until n) {
                val itemNode = items.item(subindex)
                if (itemNode.nodeName == "sub") {
                    subStreamQuality = StreamQuality()
                    val eItem = items.item(subindex) as Element
                    val enct = eItem.getAttribute("enct")
                    val fpsString = eItem.getAttribute("fps")
                    subStreamQuality.fps = fpsString.toInt()
                    subStreamQuality.enct = enct
                    subStreamQuality.supEnct = enct
                    subStreamQuality.curUse = true
                    subStreamQuality.value = eItem.getAttribute("res")
                    subStreamQuality.lBitRateStream = lBitRateStream
                    break
                }
            }

            return subStreamQuality
        }

        /**
         * When cur is null no entry gets curUse, because comparing against null gives false. The
         * match ignores case, so "1080P" is marked current when cur.value is "1080p".
         */
        private fun parseItemSubCapsNode(items: NodeList, cur: StreamQuality?, lBitRateStream: IntArray): List<StreamQuality> {
            val subStreamQualityList: MutableList<StreamQuality> = ArrayList()
            val n = items.length
            for (subcapsindex in 0 until n) {
                val subcapsNode = items.item(subcapsindex)
                // Nodes without a first child, such as empty elements, are skipped before the name
                // check.
                if (subcapsNode != null && subcapsNode.firstChild != null) {
                    if (subcapsNode.nodeName == "subCaps" && subcapsNode.hasChildNodes()) {
                        val eCaps = subcapsNode as Element
                        val supENCT = eCaps.getAttribute("supEnct")
                        val mResList: NodeList = eCaps.childNodes
                        val resNum = mResList.length
                        for (resIndex in 0 until resNum) {
                            val resNode = mResList.item(resIndex)
                            if (eCaps.firstChild != null) {
                                if (resNode.nodeName == "res") {
                                    val subStreamQuality = StreamQuality()
                                    val eRes = mResList.item(resIndex) as Element
                                    // fps comes from the "res" element's attribute and the
                                    // resolution text from its first child, while supEnct from the
                                    // enclosing "subCaps" applies to every entry.
                                    subStreamQuality.fps = eRes.getAttribute("fps").toInt()
                                    subStreamQuality.supEnct = supENCT
                                    subStreamQuality.enct = supENCT
                                    subStreamQuality.value = resNode.firstChild.nodeValue
                                    subStreamQuality.curUse = subStreamQuality.value.equals(cur?.value, true)
                                    subStreamQuality.lBitRateStream = lBitRateStream
                                    subStreamQualityList.add(subStreamQuality)
                                }
                            }
                        }
                    }
                }
            }

            return subStreamQualityList
        }

        /**
         * Always returns a result. When the note or the "content" element is missing, only chIndex
         * is set, leaving curRes null and resList empty. With several "item" elements, resList is
         * replaced on each one, so the last item's caps remain, while curRes keeps the last
         * non-null "sub".
         */
        fun deserialize(strMessage: String, chIndex: Int): StreamQualityResult {
            val mRes = StreamQualityResult()
            mRes.chIndex = chIndex
            val lBitRateStream = parseSubStreamQualityNote(strMessage) ?: return mRes

            val streamQualityTag = "content"
            val subStreamQualitySubNodes: NodeList = XmlUtils.parseElementsByTag(strMessage, streamQualityTag) ?: return mRes
            val subStreamQualityNodeContent: Node? = subStreamQualitySubNodes.item(0)
            if (subStreamQualityNodeContent != null && subStreamQualityNodeContent.hasChildNodes()) {
                val n: Int = subStreamQualityNodeContent.childNodes.length
                for (index in 0 until n) {
                    var subStreamQuality: StreamQuality? = null
                    val subStreamQualityNodeItem: Node = subStreamQualityNodeContent.childNodes.item(index)
                    if (subStreamQualityNodeItem.nodeName == "item" && subStreamQualityNodeItem.hasChildNodes()) {
                        val items: NodeList = subStreamQualityNodeItem.childNodes
                        subStreamQuality = parseItemSubNode(items, lBitRateStream)
                        // Takes the current setting parsed just above, so caps entries can be
                        // compared with it.
                        val subStreamQualityListCaps: List<StreamQuality> = parseItemSubCapsNode(items, subStreamQuality, lBitRateStream)
                        if (subStreamQuality != null) {
                            mRes.curRes = subStreamQuality
                        }

                        mRes.resList = subStreamQualityListCaps
                    }
                }
            }
            return mRes
        }

    }

    override fun toString(): String {
        return "StreamQualityResult(chIndex=$chIndex, resList=$resList, curRes=$curRes)"
    }


}
