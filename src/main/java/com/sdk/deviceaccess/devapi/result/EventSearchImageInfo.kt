/*
 * Turns one XML event-search message into a new EventSearchImageInfo. deserialize reads flat
 * fields by handing the whole message string and a tag name to XmlUtils, then calls one parser per
 * attribute category. Each of those parsers uses parseAttribute to pick the first matching
 * <attribute> element and maps its <item type="..."> children onto a result object. Rules come
 * from the first <ruleInfos> element, through parseRuleInfo, parseRuleInfoItem and
 * parsePointsItem, as a list of rules with points and a direction.
 */
package com.sdk.deviceaccess.devapi.result

import net.melnerex.XmlUtils
import org.w3c.dom.Element
import org.w3c.dom.Node

class EventSearchImageInfo {
    var eventType: String = ""
    var targetType: String = ""
    var originImageData: String = ""
    var targetImageData: String = ""
    /**
     * deserialize also writes "10000" into both scale fields whenever the message gives an empty
     * value, so a parsed instance never holds an empty scale.
     */
    var scaleWidth: String = "10000"
    var scaleHeight: String = "10000"

    /**
     * Box corners stay 0 when their tag is missing or its text is not a plain integer.
     */
    var leftTopX: Int = 0
    var leftTopY: Int = 0
    var rightBottomX: Int = 0
    var rightBottomY: Int = 0
    /**
     * width and height read the same ptWidth and ptHeight tags as the scale fields, but as Int. So
     * a missing tag gives width 0 while scaleWidth is "10000". A value of "abc" gives scaleWidth
     * "abc" and width 0.
     */
    var width: Int = 0
    var height: Int = 0
    var targetID: Int = 0

    /**
     * Each attribute object stays null unless the message has an <attribute> element of the
     * matching type.
     */
    var plateAttrInfo: PlateAttrInfoRes? = null
    var vehicleAttrInfo: VehicleAttrInfoRes? = null
    var personAttrInfo: HumanAttrInfoRes? = null
    /**
     * Stays null unless the first <ruleInfos> element has child nodes. It can still be an empty
     * list when none of those children is named "item".
     */
    var ruleInfos: List<RuleInfoDataRes>? = null
    var nonVehicleAttrInfo: NonMotorVehicleAttrInfoRes? = null

    /**
     * Builds and returns a fresh instance and leaves the receiver's own fields untouched, so
     * callers must use the return value.
     */
    fun deserialize(strMessage: String, isTarget: Boolean): EventSearchImageInfo {

        val info = EventSearchImageInfo();
        // isTarget decides which image field receives the "content" text. The other image field
        // keeps its empty default.
        if (isTarget) {
            info.targetImageData = XmlUtils.getTextFromXml(strMessage, "content");
        } else {
            info.originImageData = XmlUtils.getTextFromXml(strMessage, "content");
        }
        info.eventType = XmlUtils.getTextFromXml(strMessage, "eventType")
        info.targetType = XmlUtils.getTextFromXml(strMessage, "targetType")

        // Scale falls back to "10000" when the message has no value
        info.scaleWidth = XmlUtils.getTextFromXml(strMessage, "ptWidth")
        if (info.scaleWidth.isEmpty()) info.scaleWidth = "10000";

        info.scaleHeight = XmlUtils.getTextFromXml(strMessage, "ptHeight");
        if (info.scaleHeight.isEmpty()) info.scaleHeight = "10000";

        // The XmlUtils result is used directly as a non-null String. toIntOrNull turns "12.5" or
        // "" into null, which becomes 0.
        info.leftTopX = XmlUtils.getTextFromXml(strMessage, "leftTopX").toIntOrNull() ?: 0
        info.leftTopY = XmlUtils.getTextFromXml(strMessage, "leftTopY").toIntOrNull() ?: 0
        info.rightBottomX = XmlUtils.getTextFromXml(strMessage, "rightBottomX").toIntOrNull() ?: 0
        info.rightBottomY = XmlUtils.getTextFromXml(strMessage, "rightBottomY").toIntOrNull() ?: 0
        info.width = XmlUtils.getTextFromXml(strMessage, "ptWidth").toIntOrNull() ?: 0
        info.height = XmlUtils.getTextFromXml(strMessage, "ptHeight").toIntOrNull() ?: 0
        info.targetID = XmlUtils.getTextFromXml(strMessage, "targetID").toIntOrNull() ?: 0
        // Each attribute parser scans the message's <attribute> elements on its own, so their
        // order here does not matter.
        info.plateAttrInfo = parsePlateAttribute(strMessage);
        info.vehicleAttrInfo = parseVehicleAttribute(strMessage);
        info.personAttrInfo = parsePersonAttribute(strMessage);
        info.nonVehicleAttrInfo = parseNonVehicleAttribute(strMessage);
        // Only the first <ruleInfos> element is read. A null element list from XmlUtils is
        // absorbed by the safe call.
        val ruleInfos = XmlUtils.parseElementsByTag(strMessage, "ruleInfos")?.item(0)

        if (ruleInfos != null && ruleInfos.hasChildNodes()) {
            info.ruleInfos = parseRuleInfo(ruleInfos);
        }
        return info;
    }

    /**
     * Looks up the attribute of type "motor", and only its item of type "type" is copied.
     */
    private fun parseNonVehicleAttribute(xml: String): NonMotorVehicleAttrInfoRes? {
        return parseAttribute(xml, "motor") { node ->
            val res = NonMotorVehicleAttrInfoRes()
            val children = node.childNodes
            for (no in 0 until children.length) {
                // This node shadows the lambda's node and refers to the current child.
                val node = children.item(no)
                if (node.nodeName == "item") {
                    // Children that are not Elements, or lack a type attribute, get "" and match
                    // no branch.
                    val type = (node as? Element)?.attributes?.getNamedItem("type")?.textContent ?: ""
                    when (type) {
                        "type" -> res.nonMotorizedVehicleType = node.textContent;
                    }
                }
            }
            res
        }
    }

    /**
     * Maps each person item onto HumanAttrInfoRes by its type key. Unknown keys are ignored, and
     * when a key repeats the last item wins.
     */
    private fun parsePersonAttribute(xml: String): HumanAttrInfoRes? {
        return parseAttribute(xml, "person") { node ->
            val res = HumanAttrInfoRes()
            val children = node.childNodes
            for (no in 0 until children.length) {
                val node = children.item(no)
                if (node.nodeName == "item") {
                    val type = (node as? Element)?.attributes?.getNamedItem("type")?.textContent ?: ""
                    when (type) {
                        "hat" -> res.hat = node.textContent;
                        "galsses" -> res.glasses = node.textContent;
                        "mask" -> res.mask = node.textContent;
                        "backpack" -> res.backpack = node.textContent;
                        "shoulderbag" -> res.shoulderBag = node.textContent;
                        "gender" -> res.gender = node.textContent;
                        "age" -> res.ageBracket = node.textContent;
                        "skirt" -> res.skirt = node.textContent;
                        "upper_color" -> res.upperClothColor = node.textContent;
                        "lower_color" -> res.lowerColor = node.textContent;
                        "upper_length" -> res.upperLength = node.textContent;
                        "lower_length" -> res.lowerLength = node.textContent;
                        "orient" -> res.orient = node.textContent;
                    }
                }
            }
            res
        }
    }

    /**
     * plateNumber is filled only when a "plate" attribute exists, because the lambda runs only
     * then.
     */
    private fun parsePlateAttribute(xml: String): PlateAttrInfoRes? {
        return parseAttribute(xml, "plate") { node ->
            val res = PlateAttrInfoRes();
            // The plate number is read from the whole message, not from the attribute node
            res.plateNumber = XmlUtils.getTextFromXml(xml, "plateNumber");
            val children = node.childNodes
            for (no in 0 until children.length) {
                val node = children.item(no)
                if (node.nodeName == "item") {
                    val type = (node as? Element)?.attributes?.getNamedItem("type")?.textContent ?: ""
                    when (type) {
                        //  Vehicle Brand
                        "brand" -> res.vehicleBrand = node.textContent;
                        //  LicensePlate Color
                        "plateColor" -> res.plateColor = node.textContent;
                        //   Vehicle Type
                        "carType" -> res.vehicleType = node.textContent;
                        // Vehicle Color
                        "color" -> res.vehicleColor = node.textContent;
                    }
                }
            }
            res
        }
    }

    /**
     * Uses the attribute of type "car". Items are matched by type the same way as the other
     * parsers, and a repeated key overwrites the earlier value.
     */
    private fun parseVehicleAttribute(xml: String): VehicleAttrInfoRes? {
        return parseAttribute(xml, "car") { node ->
            val res = VehicleAttrInfoRes();
            val children = node.childNodes
            for (no in 0 until children.length) {
                val node = children.item(no)
                if (node.nodeName == "item") {
                    val type = (node as? Element)?.attributes?.getNamedItem("type")?.textContent ?: ""
                    when (type) {
                        //   Vehicle Type
                        "type" -> res.vehicleType = node.textContent;
                        //   Vehicle Brand
                        "brand" -> res.vehicleBrand = node.textContent;
                        //   Vehicle color
                        "color" -> res.vehicleColor = node.textContent;
                    }
                }
            }
            res
        }
    }

    /**
     * Creates one RuleInfoDataRes per "item" child, in document order. Whitespace text and any
     * other children are skipped.
     */
    private fun parseRuleInfo(itemNode: Node): List<RuleInfoDataRes> {
        val sectionList = itemNode.childNodes;
        val result = ArrayList<RuleInfoDataRes>();
        for (i in 0 until sectionList.length) {
            val item = sectionList.item(i);
            if (item.nodeName == "item") {
                val ruleInfo = RuleInfoDataRes();
                parseRuleInfoItem(item, ruleInfo);
                result.add(ruleInfo);
            }
        }

        return result;
    }

    /**
     * Each "item" child becomes one PointDataRes built from its child map. For example,
     * <item><x>5</x></item> yields (5, 0), since a missing or non-integer coordinate falls back to
     * 0.
     */
    private fun parsePointsItem(iNode: Node): List<PointDataRes> {
        val result = ArrayList<PointDataRes>()
        val children = iNode.childNodes
        for (o in 0 until children.length) {
            var point: PointDataRes? = null;
            val kidNode = children.item(o);
            if (kidNode.nodeName == "item") {
                val child = XmlUtils.getChildMap(kidNode)
                point =
                    PointDataRes(
                        (child["x"] as String?)?.toIntOrNull() ?: 0,
                        (child["y"] as String?)?.toIntOrNull() ?: 0
                    );
                result.add(point);
            }
        }
        return result
    }

    /**
     * Fills ruleInfoRes in place. Fields whose child elements are absent keep the values
     * RuleInfoDataRes already had, and a repeated "points" or "direction" child overwrites the
     * earlier one.
     */
    private fun parseRuleInfoItem(iNode: Node, ruleInfoRes: RuleInfoDataRes) {
        val children = iNode.childNodes
        for (o in 0 until children.length) {
            val kidNode = children.item(o);
            var item = kidNode.nodeName;
            if (item == "points") {
                ruleInfoRes.points = parsePointsItem(kidNode);
            } else if (item == "direction") {
                ruleInfoRes.direction = XmlUtils.getTextOrEmpty(kidNode)
            }
        }
    }

    // Maps the first <attribute> element whose "type" equals attrType with action; null if none matches
    private fun <T> parseAttribute(xml: String, attrType: String, action: (node: org.w3c.dom.Node) -> T): T? {
        // When XmlUtils returns no element list, the function falls through and returns null.
        XmlUtils.parseElementsByTag(xml, "attribute")?.let {
            val size = it.length
            for (i in 0 until size) {
                val item = it.item(i)
                val type = (item as? Element)?.attributes?.getNamedItem("type")?.textContent ?: ""
                // Returns on the first match, so later attributes of the same type are never read.
                // Nodes that are not Elements count as having type "".
                if (type == attrType) return action.invoke(item);
            }
        }
        return null
    }
}
