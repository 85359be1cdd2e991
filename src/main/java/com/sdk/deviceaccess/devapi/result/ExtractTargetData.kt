/*
 * Turns an extract-result XML reply into a map from target index to feature data text, read from
 * the item children of the first extractResultInfos element.
 */
package com.sdk.deviceaccess.devapi.result

import net.melnerex.XmlUtils
import logging2.AppLogger
import org.w3c.dom.Node
import org.w3c.dom.NodeList

class ExtractTargetData() {
    companion object {
        /**
         * Returns null when that element is absent or has no children. Otherwise it returns a map,
         * which is empty if no child is named item.
         */
        fun deserializeData(strMessage: String): Map<Int, String>? {
            val content = XmlUtils.parseElementsByTag(strMessage, "extractResultInfos")
            val node = content?.item(0)
            if (null != node && node.hasChildNodes()) {
                var extractResult: MutableMap<Int, String> = HashMap()
                val data: NodeList = node.childNodes
                val count = data.length
                for (index in 0 until count) {
                    val item: Node = data.item(index)
                    if ((item.nodeName) == "item") {
                        val indexStr = XmlUtils.getAttributeValue(item, "index")

                        var indexNumber=1 //未指定序号时默认为第一个目标

                        // A non-blank index must parse as an Int or toInt throws; a repeated index
                        // overwrites the earlier entry.
                        if(indexStr.isNotBlank()){
                            indexNumber = indexStr.toInt()
                        }


                        val featureDataNode =XmlUtils.findFirstElement(item, "featureData")

                        // A missing featureData element stores an empty string.
                        extractResult.put(indexNumber,featureDataNode?.textContent ?: "")

                    }
                }

                AppLogger.logDebug("ExtractResult", "parseExtractResult $extractResult")
                return extractResult
            }

            return null
        }

    }
}
