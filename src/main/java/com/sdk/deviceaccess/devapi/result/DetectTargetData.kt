/*
 * Parses a detection report into detected targets grouped by channel. deserializeData finds the
 * first detectResultInfos element and hands it to parseDetectResultInfos, which maps each Item
 * child's index to the targets from parseTargetList. Each target is built by parseTarget, and its
 * feature points come from parseFeaturePointInfos. Missing fields fall back to 0 or an empty
 * string. Target sizes and corner coordinates use toInt, so non-numeric text there throws, while
 * feature point values use toIntOrNull and become 0.
 */
package com.sdk.deviceaccess.devapi.result

import logging2.AppLogger
import net.melnerex.XmlUtils
import org.w3c.dom.Node

data class DetectTargetData(
    var targetType: String = "",
    var rect: RectDataRes? = null,
    var scaleWidth: Int = 0,
    var scaleHeight: Int = 0,
    var featurePointInfos: MutableList<FeaturePointInfo> = arrayListOf()
) {
    companion object {

        fun deserializeData(strMessage: String): Map<Int, List<DetectTargetData>>? {
            val list = XmlUtils.parseElementsByTag(strMessage, "detectResultInfos")
            val item = list?.item(0)
            // Returns null, not an empty map, when the element is absent or has no children.
            return if (item != null && item.hasChildNodes()) {
                parseDetectResultInfos(item)
            } else {
                null
            }
        }

        private fun parseDetectResultInfos(detectResultInfo: Node): Map<Int, List<DetectTargetData>> {
            val map: HashMap<Int, List<DetectTargetData>> = HashMap()
            val detectResultChildNodes = detectResultInfo.childNodes
            for (index in 0 until detectResultChildNodes.length) {
                val item = detectResultChildNodes.item(index)
                // Channel entries are matched as Item with a capital I, unlike the lowercase item
                // used for targets and points.
                if (item.nodeName != "Item") {
                    continue
                }

                val indexString = XmlUtils.getAttributeValue(item, "index")
                // A blank index means channel 1; any other text goes through toInt, which throws
                // if it is not a number.
                val channelIndex = if (indexString.isEmpty() || indexString.isBlank()) 1 else indexString.toInt()

                // The channel keeps an empty list when it has no targetList, and a later Item with
                // the same index replaces the earlier entry.
                map[channelIndex] = arrayListOf()
                val targetList = XmlUtils.findFirstElement(item, "targetList")
                if (targetList != null) {
                    map[channelIndex] = parseTargetList(targetList)
                }
            }
            AppLogger.logDebug(tag = "DetectResult", message = "parseDetectResult $map")
            return map
        }

        private fun parseTargetList(targetsNode: Node): List<DetectTargetData> {
            val targets: ArrayList<DetectTargetData> = ArrayList()

            val targetsChildNodes = targetsNode.childNodes
            for (index in 0 until targetsChildNodes.length) {
                val item = targetsChildNodes.item(index)
                if (item.nodeName != "item") {
                    continue
                }

                targets.add(parseTarget(item))
            }
            return targets
        }

        private fun parseTarget(item: Node): DetectTargetData {
            val targetType = XmlUtils.findFirstElement(item, "targetType")?.textContent ?: ""

            val scaleWidth = XmlUtils.findFirstElement(item, "scaleWidth")?.textContent?.toInt() ?: 0
            val scaleHeight = XmlUtils.findFirstElement(item, "scaleHeight")?.textContent?.toInt() ?: 0

            // Example: leftTop x=10, y=20 and rightBottom x=50, y=80 give a rect from (10,20) to
            // (50,80); missing coordinates become 0.
            val leftTopNode = XmlUtils.findFirstElement(item, "leftTop")
            val leftTopX = XmlUtils.findFirstElement(leftTopNode, "x")?.textContent?.toInt() ?: 0
            val leftTopY = XmlUtils.findFirstElement(leftTopNode, "y")?.textContent?.toInt() ?: 0
            val leftTop = PointDataRes(leftTopX, leftTopY)

            val rightBottomNode = XmlUtils.findFirstElement(item, "rightBottom")
            val rightBottomX = XmlUtils.findFirstElement(rightBottomNode, "x")?.textContent?.toInt() ?: 0
            val rightBottomY = XmlUtils.findFirstElement(rightBottomNode, "y")?.textContent?.toInt() ?: 0
            val rightBottom = PointDataRes(rightBottomX, rightBottomY)

            val featurePointInfosNode = XmlUtils.findFirstElement(item, "featurePointInfos")
            val featurePointInfos = parseFeaturePointInfos(featurePointInfosNode)

            return DetectTargetData(
                targetType = targetType,
                rect = RectDataRes(leftTop, rightBottom),
                scaleWidth = scaleWidth,
                scaleHeight = scaleHeight,
                featurePointInfos = featurePointInfos
            )
        }

        private fun parseFeaturePointInfos(featurePointInfosNode: Node?): MutableList<FeaturePointInfo> {
            // A missing block yields an empty list.
            if (featurePointInfosNode == null) {
                return mutableListOf()
            }
            val featurePointInfos = mutableListOf<FeaturePointInfo>()

            val featurePointInfosChildNodes = featurePointInfosNode.childNodes
            for (index in 0 until featurePointInfosChildNodes.length) {
                val item = featurePointInfosChildNodes.item(index)
                if (item.nodeName != "item") {
                    continue
                }

                // Example: item index="3" with x 5 and no y gives FeaturePointInfo(3, point
                // (5,0)); a missing or non-numeric index gives 0.
                val indexString = XmlUtils.getAttributeValue(item, "index").toIntOrNull()
                val channelIndex = indexString ?: 0

                val pointXString = XmlUtils.findFirstElement(item, "x")?.textContent
                val pointXValue = pointXString?.toIntOrNull() ?: 0

                val pointYString = XmlUtils.findFirstElement(item, "y")?.textContent
                val pointYValue = pointYString?.toIntOrNull() ?: 0

                val featurePoint = FeaturePointInfo(channelIndex, PointDataRes(pointXValue, pointYValue))
                featurePointInfos.add(featurePoint)
            }

            return featurePointInfos
        }
    }

    /**
     * Compares the same five fields as the constructor; featurePointInfos lists must match element
     * by element, in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DetectTargetData) return false

        if (targetType != other.targetType) return false
        if (rect != other.rect) return false
        if (scaleWidth != other.scaleWidth) return false
        if (scaleHeight != other.scaleHeight) return false
        if (featurePointInfos != other.featurePointInfos) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields as equals with the 31 multiplier, a null rect adding 0, so
        // equal objects hash alike. All fields are var, so changing one after the object is stored
        // in a hash set or used as a map key changes its hash.
        var result = targetType.hashCode()
        result = 31 * result + (rect?.hashCode() ?: 0)
        result = 31 * result + scaleWidth
        result = 31 * result + scaleHeight
        result = 31 * result + featurePointInfos.hashCode()
        return result
    }
}
