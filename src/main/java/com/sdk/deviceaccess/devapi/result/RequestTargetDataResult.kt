/*
 * Turns an XML response message into a RequestTargetDataResult by taking the first "content"
 * element and handing each of its direct children to parseChildNode, which matches the child's tag
 * name and fills the matching field. Nested sections (rect, picture data, attribute blocks, rule
 * infos) have their own helpers, and each builds a fresh sub-object before assigning it, so the
 * result is only changed through these assignments. Missing or unparsable numbers become 0 and
 * missing tags leave the field at its declared default. A sub-object field stays null unless its
 * tag appears; the two picture fields can still be null when it does.
 */
package com.sdk.deviceaccess.devapi.result

import net.melnerex.XmlUtils
import org.w3c.dom.Node

/**
 * @ClassName RequestTargetDataResult
 * @Description 请求目标数据响应。
 */
class RequestTargetDataResult {

    companion object {
        /**
         * Returns null when the message is null, when no "content" element is found, or when that
         * element has no children. Otherwise it returns a populated object, even if none of the
         * children matched a known tag, in which case every field keeps its default.
         */
        fun deserialize(strMessage: String?): RequestTargetDataResult? {
            if (strMessage != null) {
                val elementContents = XmlUtils.parseElementsByTag(strMessage, "content")
                // Only the first "content" element is read; any later ones are ignored.
                // NodeList.item returns null for an out-of-range index, so an empty list falls
                // through to the null return.
                val contentElemet = elementContents?.item(0)
                // A content element holding only whitespace still has a text child node, so it
                // passes this check and yields an all-default result rather than null.
                if (contentElemet != null && contentElemet.hasChildNodes()) {
                    val result = RequestTargetDataResult()

                    val nodeList = contentElemet.childNodes

                    // Children are handled in document order, so when a tag appears twice the
                    // later occurrence overwrites the earlier value for every field set here.
                    for (i in 0 until nodeList.length) {
                        val node = nodeList.item(i)
                        parseChildNode(node, result)
                    }
                    return result
                }
            }
            return null

        }

        /**
         * Text and comment nodes have names like "#text" that match no branch and are skipped
         * silently. The same holds for unknown tags, which keeps the parser tolerant of extra
         * elements.
         */
        private fun parseChildNode(
            iNode: Node,
            params: RequestTargetDataResult
        ) {
            when (iNode.nodeName) {
                "targetType" -> {
                    params.targetType = XmlUtils.getTextOrEmpty(iNode)
                }
                "targetID" -> {
                    // Any text that is not a plain integer becomes 0, so "42" gives 42 but "42a"
                    // or an empty element gives 0. A real ID of 0 therefore cannot be told apart
                    // from a parse failure.
                    params.targetID = XmlUtils.getTextOrEmpty(iNode).toIntOrNull() ?: 0
                }
                "timeStamp" -> {
                    parseTimeStampNode(iNode, params)
                }

                "startTime" -> {
                    parseStartTimeNode(iNode, params)
                }

                "endTime" -> {
                    parseEndTimeNode(iNode, params)
                }

                "eventType" -> {
                    params.eventType = XmlUtils.getTextOrEmpty(iNode)
                }
                "isDelete" -> {
                    // The match is exact and case-sensitive: only "true" sets the flag, while
                    // "TRUE", "1" or an empty element all give false.
                    params.isDelete =
                        (XmlUtils.getTextOrEmpty(iNode) == "true")
                }
                "rect" -> {
                    parseRectNode(iNode, params)
                }
                "objPicData" -> {
                    parseObjPicDataNode(iNode, params)
                }
                "backgroundPicDatas" -> {
                    parseBackgroundPicNode(iNode, params)
                }
                "scaleWidth" -> {
                    params.scaleWidth =
                        XmlUtils.getTextOrEmpty(iNode).toIntOrNull() ?: 0
                }
                "scaleHeight" -> {
                    params.scaleHeight =
                        XmlUtils.getTextOrEmpty(iNode).toIntOrNull() ?: 0
                }
                "plateAttrInfo" -> {
                    parsePlateAttrInfoNode(iNode, params)
                }
                "vehicleAttrInfo" -> {
                    parseVehicleAttrInfoNode(iNode, params)
                }
                "nonMotorVehicleAttrInfo" -> {
                    parseNonMotorVehicleAttrInfoNode(iNode, params)
                }
                "humanAttrInfo" -> {
                    parseHumanAttrInfoNode(iNode, params)
                }
                "ruleInfos" -> {
                    parseRuleInfosNode(iNode, params)
                }

                "similarity" -> {
                    params.similarity =
                        XmlUtils.getTextOrEmpty(iNode).toIntOrNull() ?: 0
                }

            }
        }

        /**
         * The element text is the numeric timestamp, while the "local" and "utc" attributes carry
         * the two string forms. The three time helpers share this layout and differ only in which
         * fields they write.
         */
        private fun parseTimeStampNode(
            iNode: Node,
            params: RequestTargetDataResult
        ) {
            // Text such as "1500" gives 1500L; any non-numeric text, or a value outside the Long
            // range, gives 0L.
            params.timeStamp = XmlUtils.getTextOrEmpty(iNode).toLongOrNull() ?: 0L
            params.timeStampLocalStr = XmlUtils.getAttributeValue(iNode, "local")
            params.timeStampUtcStr = XmlUtils.getAttributeValue(iNode, "utc")
        }

        private fun parseStartTimeNode(
            iNode: Node,
            params: RequestTargetDataResult
        ) {
            params.startTime = XmlUtils.getTextOrEmpty(iNode).toLongOrNull() ?: 0L
            params.startTimeLocalStr = XmlUtils.getAttributeValue(iNode, "local")
            params.startTimeUtcStr = XmlUtils.getAttributeValue(iNode, "utc")
        }

        private fun parseEndTimeNode(
            iNode: Node,
            params: RequestTargetDataResult
        ) {
            params.endTime = XmlUtils.getTextOrEmpty(iNode).toLongOrNull() ?: 0L
            params.endTimeLocalStr = XmlUtils.getAttributeValue(iNode, "local")
            params.endTimeUtcStr = XmlUtils.getAttributeValue(iNode, "utc")
        }

        /**
         * A rect element always yields a non-null RectDataRes, even with no corner children. A
         * corner that is absent keeps the RectDataRes default, and a corner given twice keeps the
         * last one.
         */
        private fun parseRectNode(iNode: Node, params: RequestTargetDataResult) {
            val rectDataRes = RectDataRes()
            val nodeList = iNode.childNodes
            for (i in 0 until nodeList.length) {
                val node = nodeList.item(i)
                when (node.nodeName) {
                    "leftTop" -> {
                        val childs = XmlUtils.getChildMap(node)
                        // Each coordinate is taken separately, so a corner with x "10" and no y
                        // child becomes PointDataRes(10, 0).
                        rectDataRes.leftTop = PointDataRes(
                            childs["x"]?.toIntOrNull() ?: 0,
                            childs["y"]?.toIntOrNull() ?: 0
                        )
                    }
                    "rightBottom" -> {
                        val childs = XmlUtils.getChildMap(node)
                        rectDataRes.rightBottom = PointDataRes(
                            childs["x"]?.toIntOrNull() ?: 0,
                            childs["y"]?.toIntOrNull() ?: 0
                        )
                    }
                }
            }
            params.rect = rectDataRes
        }

        /**
         * Unlike the attribute blocks below, an objPicData element with no child pairs sets the
         * field to null rather than to an empty object.
         */
        private fun parseObjPicDataNode(
            iNode: Node,
            params: RequestTargetDataResult
        ) {
            val children = XmlUtils.getChildPairs(iNode, "")
            params.objPicData = if (children.isEmpty()) {
                null
            } else {
                toObjPicDataRes(children)
            }
        }

        /**
         * Only "item" elements are turned into entries, in list order. An absent or empty list
         * stores null instead of an empty list.
         */
        private fun parseBackgroundPicNode(
            iNode: Node,
            params: RequestTargetDataResult
        ) {
            val childs = XmlUtils.getElementList(iNode, "item")
            params.backgroundPicDatas = if (childs.isNullOrEmpty()) {
                null
            } else {
                childs.map {
                    // An item with no recognised children still yields an entry, with data "" and
                    // every number 0, because the converter falls back to defaults instead of
                    // skipping it.
                    toBackgroundPicDataRes(XmlUtils.getChildPairs(it, ""))
                }
            }
        }

        /**
         * The sub-object is created as soon as the tag is seen, so a present but empty
         * plateAttrInfo gives a non-null object with default fields. The vehicle, non-motor and
         * human helpers below follow the same pattern.
         */
        private fun parsePlateAttrInfoNode(
            iNode: Node,
            params: RequestTargetDataResult
        ) {
            val plateAttrInfoRes = PlateAttrInfoRes()
            val nodeList = iNode.childNodes
            for (i in 0 until nodeList.length) {
                val node = nodeList.item(i)
                when (node.nodeName) {
                    "vehicleType" -> {
                        plateAttrInfoRes.vehicleType = XmlUtils.getTextOrEmpty(node)
                    }
                    "plateColor" -> {
                        plateAttrInfoRes.plateColor = XmlUtils.getTextOrEmpty(node)
                    }
                    "plateNumber" -> {
                        plateAttrInfoRes.plateNumber = XmlUtils.getTextOrEmpty(node)
                    }
                    "vehicleBrand" -> {
                        plateAttrInfoRes.vehicleBrand = XmlUtils.getTextOrEmpty(node)
                    }
                    "vehicleColor" -> {
                        plateAttrInfoRes.vehicleColor = XmlUtils.getTextOrEmpty(node)
                    }
                }
            }
            params.plateAttrInfo = plateAttrInfoRes
        }

        private fun parseVehicleAttrInfoNode(
            iNode: Node,
            params: RequestTargetDataResult
        ) {
            val vehicleAttrInfoRes = VehicleAttrInfoRes()
            val nodeList = iNode.childNodes
            for (i in 0 until nodeList.length) {
                val node = nodeList.item(i)
                when (node.nodeName) {
                    "vehicleType" -> {
                        vehicleAttrInfoRes.vehicleType = XmlUtils.getTextOrEmpty(node)
                    }
                    "vehicleColor" -> {
                        vehicleAttrInfoRes.vehicleColor = XmlUtils.getTextOrEmpty(node)
                    }
                    "vehicleBrand" -> {
                        vehicleAttrInfoRes.vehicleBrand = XmlUtils.getTextOrEmpty(node)
                    }
                }
            }
            params.vehicleAttrInfo = vehicleAttrInfoRes
        }

        /**
         * Only nonMotorizedVehicleType is recognised; any other child of this block is skipped.
         */
        private fun parseNonMotorVehicleAttrInfoNode(
            iNode: Node,
            params: RequestTargetDataResult
        ) {
            val nonMotorVehicleAttrInfoRes = NonMotorVehicleAttrInfoRes()
            val nodeList = iNode.childNodes
            for (i in 0 until nodeList.length) {
                val node = nodeList.item(i)
                when (node.nodeName) {
                    "nonMotorizedVehicleType" -> {
                        nonMotorVehicleAttrInfoRes.nonMotorizedVehicleType = XmlUtils.getTextOrEmpty(node)
                    }
                }
            }
            params.nonMotorVehicleAttrInfo = nonMotorVehicleAttrInfoRes
        }

        private fun parseHumanAttrInfoNode(
            iNode: Node,
            params: RequestTargetDataResult
        ) {
            val humanAttrInfoRes = HumanAttrInfoRes()
            val nodeList = iNode.childNodes
            for (i in 0 until nodeList.length) {
                val node = nodeList.item(i)
                when (node.nodeName) {
                    "ageBracket" -> {
                        humanAttrInfoRes.ageBracket = XmlUtils.getTextOrEmpty(node)
                    }
                    "gender" -> {
                        humanAttrInfoRes.gender = XmlUtils.getTextOrEmpty(node)
                    }
                    "upperClothColor" -> {
                        humanAttrInfoRes.upperClothColor = XmlUtils.getTextOrEmpty(node)
                    }
                    "upperClothType" -> {
                        humanAttrInfoRes.upperClothType = XmlUtils.getTextOrEmpty(node)
                    }
                    "hat" -> {
                        humanAttrInfoRes.hat = XmlUtils.getTextOrEmpty(node)
                    }
                    "mask" -> {
                        humanAttrInfoRes.mask = XmlUtils.getTextOrEmpty(node)
                    }
                    "glasses" -> {
                        humanAttrInfoRes.glasses = XmlUtils.getTextOrEmpty(node)
                    }
                    "backpack" -> {
                        humanAttrInfoRes.backpack = XmlUtils.getTextOrEmpty(node)
                    }
                }
            }
            params.humanAttrInfo = humanAttrInfoRes
        }

        /**
         * Every "item" child is appended in order, duplicates included. A ruleInfos tag with no
         * items stores an empty, non-null list, unlike backgroundPicDatas, which stores null in
         * that case.
         */
        private fun parseRuleInfosNode(iNode: Node, params: RequestTargetDataResult) {
            val result = mutableListOf<RuleInfoDataRes>()
            val nodeList = iNode.childNodes
            for (i in 0 until nodeList.length) {
                val node = nodeList.item(i)
                when (node.nodeName) {
                    "item" -> {
                        result.add(parseRuleInfosItem(node))
                    }
                }
            }
            // A second ruleInfos tag replaces the whole list instead of adding to it.
            params.ruleInfos = result
        }

        /**
         * Within one rule item a repeated points or direction tag overwrites the earlier one, just
         * as at the top level.
         */
        private fun parseRuleInfosItem(iNode: Node): RuleInfoDataRes {
            val result = RuleInfoDataRes()
            val nodeList = iNode.childNodes
            for (i in 0 until nodeList.length) {
                val node = nodeList.item(i)
                when (node.nodeName) {
                    "points" -> {
                        result.points = parseRuleInfosItemPoints(node)
                    }
                    "direction" -> {
                        result.direction = XmlUtils.getTextOrEmpty(node)
                    }
                }
            }
            return result
        }

        /**
         * Each "item" child becomes one point in document order. Missing or non-numeric x or y
         * become 0, so an item with no children still adds PointDataRes(0, 0).
         */
        private fun parseRuleInfosItemPoints(iNode: Node): List<PointDataRes> {
            val result = mutableListOf<PointDataRes>()
            val nodeList = iNode.childNodes
            for (i in 0 until nodeList.length) {
                val node = nodeList.item(i)
                when (node.nodeName) {
                    "item" -> {
                        val childs = XmlUtils.getChildMap(node)
                        result.add(PointDataRes(
                            childs["x"]?.toIntOrNull() ?: 0,
                            childs["y"]?.toIntOrNull() ?: 0
                        ))
                    }
                }
            }
            return result
        }

        /**
         * Looks each key up with firstOrNull, so when a key is repeated the first pair wins. This
         * is the reverse of parseChildNode, where the last tag wins. For pairs ("picWidth","640"),
         * ("picWidth","320") the width is 640.
         */
        private fun toObjPicDataRes(pairs: List<Pair<String, String>>): ObjPicDataRes {
            val result = ObjPicDataRes()
            // A missing data pair gives an empty string, not null, so the object always carries a
            // non-null data value.
            result.data = pairs.firstOrNull { it.first == "data" }?.second ?: ""
            result.picWidth = pairs.firstOrNull { it.first == "picWidth" }?.second?.toIntOrNull() ?: 0
            result.picHeight = pairs.firstOrNull { it.first == "picHeight" }?.second?.toIntOrNull() ?: 0
            return result
        }

        /**
         * Takes the same fields as toObjPicDataRes plus index, using the same first-match and
         * default-to-zero rules.
         */
        private fun toBackgroundPicDataRes(pairs: List<Pair<String, String>>): BackgroundPicDataRes {
            val result = BackgroundPicDataRes()
            result.data = pairs.firstOrNull { it.first == "data" }?.second ?: ""
            result.picWidth = pairs.firstOrNull { it.first == "picWidth" }?.second?.toIntOrNull() ?: 0
            result.picHeight = pairs.firstOrNull { it.first == "picHeight" }?.second?.toIntOrNull() ?: 0
            // A missing index becomes 0, so it cannot be told apart from a real index of 0.
            // Entries also keep list order, not index order.
            result.index = pairs.firstOrNull { it.first == "index" }?.second?.toIntOrNull() ?: 0
            return result
        }
    }

    /**
     * 目标类型。
     */
    var targetType = ""

    /**
     * 目标ID。
     */
    var targetID = 0

    /**
     * 时间戳。
     */
    var timeStamp: Long = 0L

    /**
     * 设备本地时间。
     */
    var timeStampLocalStr = ""

    /**
     * UTC时间。
     */
    var timeStampUtcStr = ""

    /**
     * 开始时间。
     */
    var startTime: Long = 0L

    /**
     * 设备本地时间。
     */
    var startTimeLocalStr = ""

    /**
     * UTC时间。
     */
    var startTimeUtcStr = ""

    /**
     * 结束时间。
     */
    var endTime: Long = 0L

    /**
     * 设备本地时间。
     */
    var endTimeLocalStr = ""

    /**
     * UTC时间。
     */
    var endTimeUtcStr = ""

    /**
     * 事件类型。
     */
    var eventType = ""

    /**
     * 是否删除。
     */
    var isDelete = false

    /**
     * 目标区域。
     */
    var rect: RectDataRes? = null

    /**
     * 抠图结果。
     */
    var objPicData: ObjPicDataRes? = null

    /**
     * 背景图。
     */
    var backgroundPicDatas: List<BackgroundPicDataRes>? = null

    /**
     * 目标区域缩放到的基准宽。
     */
    var scaleWidth = 0

    /**
     * 目标区域缩放到的基准高。
     */
    var scaleHeight = 0

    /**
     * 车牌属性信息。
     */
    var plateAttrInfo: PlateAttrInfoRes? = null

    /**
     * 车辆属性信息。
     */
    var vehicleAttrInfo: VehicleAttrInfoRes? = null

    /**
     * 非机动车属性信息。
     */
    var nonMotorVehicleAttrInfo: NonMotorVehicleAttrInfoRes? = null

    /**
     * 人体属性信息。
     */
    var humanAttrInfo: HumanAttrInfoRes? = null

    /**
     * 规则信息。
     */
    var ruleInfos: List<RuleInfoDataRes>? = null

    /**
     * 相似度。
     */
    var similarity = 0
}
