/*
 * Turns a device's XML reply to a target index search into a list of SearchTargetIndexResult
 * records, one for each "item" child of the first "results" element. deserialize walks those
 * children, creates a fresh record for each item, copies the caller's deviceTimeFormat into it,
 * and fills fields by matching child element names. toString renders the parsed fields as text.
 * The records are mutable holders, and a field keeps its default when its element is absent.
 */
package com.sdk.deviceaccess.devapi.result

import net.melnerex.XmlUtils

import org.w3c.dom.Node
import org.w3c.dom.NodeList

/** What a target index search answers: the matched results in the device's order. */
typealias SearchTargetIndexRes = List<SearchTargetIndexResult>

class SearchTargetIndexResult {

    // Channel id kept as the raw text of the "chlID" element, with no number conversion.
    var chlID: String = ""
    var timeStamp: Long = 0 // 时间戳
    // Filled from the "local" and "utc" attributes of the "timeStamp" element, while timeStamp
    // holds the element's numeric text; startTime and endTime follow the same three-part pattern.
    var timeStampLocalStr: String = ""
    var timeStampUtcStr: String = ""
    var similarity: Int = 0 // 相似度
    var libIndex: Int = 0
    var targetID: Int = 0
    var targetType: String = ""
    var startTime: Long = 0
    var startTimeLocalStr: String = ""
    var startTimeUtcStr: String = ""
    var endTime: Long = 0
    var endTimeLocalStr: String = ""
    var endTimeUtcStr: String = ""
    // Raw text of the "index" element; unlike libIndex it stays a string.
    var index: String = ""
    // Not read from the XML: deserialize copies its deviceTimeFormat argument into every record.
    var deviceTimeFormat: Int = 0

    companion object {

        /**
         * Returns null when strMessage is null, when no "results" element is found, or when the
         * first one has no children. Returns an empty list when that element has children but none
         * named "item". Only the first "results" element is read, and items keep document order.
         * Example:
         * "<results><item><targetID>7</targetID><similarity>x</similarity></item></results>" gives
         * one record with targetID 7 and similarity 0, because text that is not a number falls
         * back to 0.
         */
        fun deserialize(strMessage: String?, deviceTimeFormat: Int): List<SearchTargetIndexResult>? {

            val tagName = "results"
            var mResults: NodeList? = null
            var results = arrayListOf<SearchTargetIndexResult>()
            var item_result: SearchTargetIndexResult?
            if (null != strMessage) {
                mResults = XmlUtils.parseElementsByTag(strMessage, tagName)
            }

            var aNode: Node? = null
            var tagNodeResult: Node? = null
            var subNode2: Node? = null

            val results_node = arrayOf("item")
            // The when below matches these names by array position, so reordering this array
            // changes which field each name fills.
            val results_name = arrayOf("startTime", "endTime", "targetID", "timeStamp", "chlID", "index", "targetType","libIndex","similarity")

            aNode = mResults?.item(0)

            if (null != aNode && aNode.hasChildNodes()) {
                val rwas = aNode!!.childNodes
                for (i in 0 until rwas.length) {
                    subNode2 = rwas.item(i)
                    // Text nodes and any other children not named "item" are skipped.
                    if (subNode2!!.nodeName == results_node[0]) {
                        item_result = SearchTargetIndexResult()
                        item_result?.deviceTimeFormat = deviceTimeFormat
                        tagNodeResult = subNode2

                        val nodes = tagNodeResult!!.childNodes
                        val count = nodes!!.length
                        for (n in 0 until count) {
                            val node = nodes.item(n)

                            // Unknown child elements fall through to the empty else and are
                            // ignored, and a repeated element overwrites the earlier value.
                            when (node.nodeName) {
                                results_name[0] -> {
                                    item_result.startTime = XmlUtils.getTextOrEmpty(node).toLongOrNull() ?: 0
                                    item_result.startTimeLocalStr = XmlUtils.getAttributeValue(node, "local")
                                    item_result.startTimeUtcStr = XmlUtils.getAttributeValue(node, "utc")
                                }
                                results_name[1] -> {
                                    item_result.endTime = XmlUtils.getTextOrEmpty(node).toLongOrNull() ?: 0
                                    item_result.endTimeLocalStr = XmlUtils.getAttributeValue(node, "local")
                                    item_result.endTimeUtcStr = XmlUtils.getAttributeValue(node, "utc")
                                }
                                results_name[2] -> {
                                    item_result.targetID = XmlUtils.getTextOrEmpty(node).toIntOrNull() ?:0
                                }
                                results_name[3] -> {
                                    item_result.timeStamp = XmlUtils.getTextOrEmpty(node).toLongOrNull() ?: 0
                                    item_result.timeStampLocalStr = XmlUtils.getAttributeValue(node, "local")
                                    item_result.timeStampUtcStr = XmlUtils.getAttributeValue(node, "utc")
                                }
                                results_name[4] -> {
                                    item_result.chlID = XmlUtils.getTextOrEmpty(node)
                                }
                                results_name[5] -> {
                                    item_result.index = XmlUtils.getTextOrEmpty(node)
                                }
                                results_name[6] -> {
                                    item_result.targetType = XmlUtils.getTextOrEmpty(node)
                                }
                                results_name[7] -> {
                                    item_result.libIndex = XmlUtils.getTextOrEmpty(node).toIntOrNull() ?: 0
                                }
                                results_name[8] -> {
                                    item_result.similarity = XmlUtils.getTextOrEmpty(node).toIntOrNull() ?:0
                                }
                                else -> {
                                }
                            }
                        }
                        // Added after all children are read, so an item with no recognised
                        // children still appears with default values.
                        results.add(item_result)
                    }
                }
            } else {
                return null
            }
            return results
        }

    }

    override fun toString(): String {
        return "SearchTargetIndexResult(chlID='$chlID', timeStamp=$timeStamp, timeStampLocalStr='$timeStampLocalStr', timeStampUtcStr='$timeStampUtcStr', similarity=$similarity, libIndex=$libIndex, targetID=$targetID, targetType='$targetType', startTime=$startTime, startTimeLocalStr='$startTimeLocalStr', startTimeUtcStr='$startTimeUtcStr', endTime=$endTime, endTimeLocalStr='$endTimeLocalStr', endTimeUtcStr='$endTimeUtcStr', index='$index')"
    }


}
