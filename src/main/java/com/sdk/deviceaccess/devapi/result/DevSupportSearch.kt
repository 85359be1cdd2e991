/*
 * Turns an XML device reply into a list of search-capability records. Each item element under any
 * searchTypeOptions element inside the first content element becomes one record. deserialize walks
 * from content to searchTypeOptions to item. parseItemNode makes a fresh record for each item and
 * passes each of its children to parseItemChildNode, which picks a helper by element name to write
 * into that record. Scalar fields are overwritten when an element repeats, so the last one wins,
 * while list fields keep adding entries. Unknown element names are ignored at every level.
 */
package com.sdk.deviceaccess.devapi.result

import logging2.AppLogger
import net.melnerex.XmlUtils
import org.w3c.dom.Node

/**
 * Describes the search capabilities supported by the device.
 */
class DevSupportSearch {
    /**
     * Stays empty when the item has no type element; likewise the numbers below stay 0 and the
     * ranges stay (0, 0) when their element is missing.
     */
    var searchTypeName = ""
    var picFormatOptions = mutableListOf<String>()
    /**
     * Holds (min, max) taken from the element's min and max attributes; a missing or non-numeric
     * bound becomes 0, and min is not checked against max.
     */
    var picWidthRange = Pair<Int, Int>(0, 0)
    var picHeightRange = Pair<Int, Int>(0, 0)
    var picDataMaxSize = 0L
    var picNumLimit = 0
    var eventDataOptions = mutableListOf<String>()
    /**
     * Each map comes from one attrOptions item and may hold key attrOptionType with a String and
     * key attrOptionValues with a List of trimmed Strings; a key is absent when its element is
     * missing.
     */
    var attrOptionTypes = mutableListOf<Map<String, Any>>()

    companion object {
        private fun parseAttrOptionsItem(iNode: Node, devSupportSearch: DevSupportSearch) {
            val attrMap = HashMap<String, Any>()

            val list = iNode.childNodes
            val size = list.length
            for (i in 0 until size) {
                val node = list.item(i)
                parseAttrOptionsItemChild(node, attrMap)
            }
            // The map is added even when no child matched, so an item with no recognised children
            // still adds an empty map.
            devSupportSearch.attrOptionTypes.add(attrMap)
        }

        private fun parseAttrOptionsItemChild(iNode: Node, attrMap: HashMap<String, Any>) {
            when (iNode.nodeName) {
                "attrOptionType" -> {
                    attrMap.put("attrOptionType", XmlUtils.getTextOrEmpty(iNode))
                }
                "attrOptionValues" -> {
                    val pairs = XmlUtils.getChildPairs(iNode, "item")
                    // Values are trimmed here, unlike picFormatOptions, so " a " is stored as "a".
                    val values = pairs.map { it.second.trim() }
                    attrMap.put("attrOptionValues", values)
                }
                else -> {
                    //no-op
                }
            }
        }

        private fun parseItemChildAttrOptions(iNode: Node, devSupportSearch: DevSupportSearch) {
            val list = iNode.childNodes
            val size = list.length
            for (i in 0 until size) {
                when (val node = list.item(i)) {
                    else -> {
                        // Only item children count, so text nodes between elements are skipped.
                        if (node.nodeName == "item") {
                            parseAttrOptionsItem(node, devSupportSearch)
                        }
                    }
                }
            }
        }

        private fun parseItemChildEventDataOptions(iNode: Node, devSupportSearch: DevSupportSearch) {
            val pairs = XmlUtils.getChildPairs(iNode, "item")
            for (pair in pairs) {
                // The match is non-greedy, so each <type>...</type> run is cut separately; for
                // example "<type>x</type> motion" leaves "motion" after trimming. The dot does not
                // match line breaks, so a run that spans lines stays in place.
                val typeRegex = Regex("<type>.*?</type>")
                val type = pair.second.replace(typeRegex, "").trim()
                devSupportSearch.eventDataOptions.add(type)
            }
        }

        private fun parseItemChildNode(iNode: Node, devSupportSearch: DevSupportSearch) {
            when (iNode.nodeName) {
                "type" -> {
                    parseItemChildType(iNode, devSupportSearch)
                }
                "picFormatOptions" -> {
                    parseItemChildPicFormatOptions(iNode, devSupportSearch)
                }
                "picWidthRange" -> {
                    parseItemChildPicWidthRange(iNode, devSupportSearch)
                }
                "picHeightRange" -> {
                    parseItemChildPicHeightRange(iNode, devSupportSearch)
                }
                "picDataMaxSize" -> {
                    parseItemChildPicDataMaxSize(iNode, devSupportSearch)
                }
                "picNumLimit" -> {
                    parseItemChildPicNumLimit(iNode, devSupportSearch)
                }
                "eventDataOptions" -> {
                    parseItemChildEventDataOptions(iNode, devSupportSearch)
                }
                "attrOptions" -> {
                    parseItemChildAttrOptions(iNode, devSupportSearch)
                }
                else -> {
                    //no-op
                }
            }
        }

        private fun parseItemChildPicDataMaxSize(iNode: Node, devSupportSearch: DevSupportSearch) {
            // A missing or non-numeric value, or one beyond the Long range, falls back to 0.
            devSupportSearch.picDataMaxSize = XmlUtils.getTextOrEmpty(iNode).toLongOrNull() ?: 0
        }

        private fun parseItemChildPicFormatOptions(iNode: Node, devSupportSearch: DevSupportSearch) {
            val pairs = XmlUtils.getChildPairs(iNode, "item")
            for (pair in pairs) {
                // Stored as read, without trimming.
                val picFormat = pair.second
                devSupportSearch.picFormatOptions.add(picFormat)
            }
        }

        private fun parseItemChildPicHeightRange(iNode: Node, devSupportSearch: DevSupportSearch) {
            val min = XmlUtils.getAttributeValue(iNode, "min").toIntOrNull() ?: 0
            val max = XmlUtils.getAttributeValue(iNode, "max").toIntOrNull() ?: 0
            devSupportSearch.picHeightRange = Pair(min, max)
        }

        private fun parseItemChildPicNumLimit(iNode: Node, devSupportSearch: DevSupportSearch) {
            // Text that is not a number, or is outside the Int range, falls back to 0.
            devSupportSearch.picNumLimit = XmlUtils.getTextOrEmpty(iNode).toIntOrNull() ?: 0
        }

        private fun parseItemChildPicWidthRange(iNode: Node, devSupportSearch: DevSupportSearch) {
            val min = XmlUtils.getAttributeValue(iNode, "min").toIntOrNull() ?: 0
            val max = XmlUtils.getAttributeValue(iNode, "max").toIntOrNull() ?: 0
            devSupportSearch.picWidthRange = Pair(min, max)
        }

        private fun parseItemChildType(iNode: Node, devSupportSearch: DevSupportSearch) {
            devSupportSearch.searchTypeName = XmlUtils.getTextOrEmpty(iNode)
        }

        private fun parseItemNode(iNode: Node, params: ArrayList<DevSupportSearch>) {
            // Each item gets a new record, so no field carries over between items; the record is
            // added even if no child matched, leaving every default in place.
            val instance = DevSupportSearch()
            val children = iNode.childNodes
            val size = children.length
            for (i in 0 until size) {
                val node = children.item(i)
                parseItemChildNode(node, instance)
            }

            params.add(instance)
        }

        private fun parseSearchTypeOptionsChild(iNode: Node, params: ArrayList<DevSupportSearch>) {
            val children = iNode.childNodes
            val size = children.length
            for (i in 0 until size) {
                val node = children.item(i)
                if (node.nodeName == "item") {
                    parseItemNode(node, params)
                }
            }
        }

        // Logs the raw message, then returns null when strMessage is null, when there is no
        // content element, or when the first content element has no children. Otherwise it returns
        // a list, which is empty if no searchTypeOptions item was found; any further content
        // elements are not read.
        fun deserialize(strMessage: String?): List<DevSupportSearch>? {
            AppLogger.logInfo("DevSupportSearch", "strMessage:${strMessage}")
            val contentNode = strMessage?.let { XmlUtils.parseElementsByTag(it, "content") }?.item(0)
            return if (contentNode != null && contentNode.hasChildNodes()) {
                val list = arrayListOf<DevSupportSearch>()
                val children = contentNode.childNodes
                val size = children.length
                for (i in 0 until size) {
                    val seachTypeOptions = children.item(i)
                    when (seachTypeOptions.nodeName) {
                        "searchTypeOptions" -> {
                            parseSearchTypeOptionsChild(seachTypeOptions, list)
                        }
                        else -> {
                            //no-op
                        }
                    }
                }

                list
            } else {
                null
            }
        }
    }
}

/** A channel that a record event search covers. */
typealias DevSearchRecEvent = Int
