/*
 * Parses a device's XML capability reply into one mutable result object holding counts, feature
 * flags, output screens and fish-eye capabilities. deserialize finds the first "content" element,
 * walks its direct children and hands each non-empty one to parseChildNode, which picks a field
 * parser by exact element name. Every parser writes into the same result instance: scalar parsers
 * overwrite their field from the element's first child text, while the output-screen and fish-eye
 * parsers append to lists. Unmatched element names are skipped silently at the top level, but
 * unmatched children of FishEyeCaps are logged as warnings.
 */
package com.sdk.deviceaccess.devapi.result

import logging2.AppLogger
import net.melnerex.XmlUtils
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

/**
 * Every field starts at zero, false or empty and keeps that value unless deserialize meets a
 * matching element that has content.
 */
class SupportSystemCaps : BaseResult() {
    var chlMaxCount: Int = 0 // 最大支持的前端数量

    var analogChlCount: Int = 0//模拟输入通道数量


    var supportTalk: Boolean = false //该设备是否支持对讲走trunky协议
    var supportCloudUpgrade: Boolean = false //该设备是否支持云升级协议

    /**
     * 是否支持云升级
     */
    var supportCloudUpgradeNode: Boolean = false

    /**
     * 是否支持显示云升级
     */
    var showCloudUpgrade: Boolean = false//是否支持显示云升级

    /**
     * 设备是否支持对讲接口走通道
     */
    var supportChlTalk: Boolean = false

    /**
     * 支持单个通道设置设备消息
     */
    var supportPush2: Boolean = false

    var supportSearchNewProto: Boolean = false

    var supportPtzGroupAndTrace: Boolean = false //是否支持组预置点

    var useCloudUpgradeNewProtocol: Boolean = false
    /**
     * parseOutputScreens appends to this list and never replaces it, so two outputScreens elements
     * in one reply yield the entries of both, in document order.
     */
    var outputScreens: MutableList<OutputScreensItem> = ArrayList()
    var newDevice: Boolean = false
    /**
     * paseFishEyeCaps fills this in place, and its installType and fishEyeMode lists only grow
     * during a parse.
     */
    var fishEyeCaps: FishEyeCaps = FishEyeCaps()

    /**
     * The string is built by hand, so a new field shows up here only if it is added to this
     * template.
     */
    override fun toString(): String {
        return "SupportSystemCaps(chlMaxCount=$chlMaxCount, analogChlCount=$analogChlCount, supportTalk=$supportTalk, supportCloudUpgrade=$supportCloudUpgrade, supportCloudUpgradeNode=$supportCloudUpgradeNode, showCloudUpgrade=$showCloudUpgrade, supportChlTalk=$supportChlTalk, supportPush2=$supportPush2, supportPtzGroupAndTrace=$supportPtzGroupAndTrace, useCloudUpgradeNewProtocol=$useCloudUpgradeNewProtocol" +
                ",outputScreens=${outputScreens}, newDevice=$newDevice" +
                ",fishEyeCaps=$fishEyeCaps" +
                ", )"
    }


    companion object {
        /**
         * Matching is exact and case-sensitive, so FishEyeCaps must keep its capital letters while
         * the other names start lowercase. An element whose name matches no branch leaves the
         * result untouched.
         */
        private fun parseChildNode(
            item: Node,
            result: SupportSystemCaps,
        ) {
            when (item.nodeName) {
                "chlMaxCount" -> {
                    parseChlMaxCount(item, result)
                }

                "analogChlCount" -> {
                    parseAnalogChlCount(item, result)
                }

                "supportTalk" -> {
                    parseSupportTalk(item, result)
                }

                "supportCloudUpgrade" -> {
                    parseSupportCloudUpgrade(item, result)
                }

                "supportCloudUpgradeNode" -> {
                    parseSupportCloudUpgradeNode(item, result)
                }

                "showCloudUpgrade" -> {
                    parseShowCloudUpgrade(item, result)
                }

                "supportChlTalk" -> {
                    parseSupportChlTalk(item, result)
                }

                "supportPush2" -> {
                    parseSupportPush2(item, result)
                }

                "supportSearchNewProto" -> {
                    parseSupportSearchNewProto(item, result)
                }
                "supportPtzGroupAndTrace" -> {
                    parseSupportPtzGroupAndTrace(item, result)
                }
                "useCloudUpgradeNewProtocol" -> {
                    parseUseCloudUpgradeNewProtocol(item, result)
                }

                "outputScreens" -> {
                    parseOutputScreens(item, result)
                }

                "newDevice" -> {
                    parseNewDevice(item, result)
                }
                "FishEyeCaps" -> {
                   paseFishEyeCaps(item, result)
                }

            }
        }

        private fun parseChlMaxCount(item: Node, result: SupportSystemCaps) {
            val elementCount = item.childNodes?.length?:0
            // An element with no children keeps the default 0. Example: text " 16 " gives 16,
            // while "16ch" gives 0.
            if (elementCount > 0) {
                val elementTmp = item.firstChild
                // Only the first text node is read. Surrounding whitespace is ignored, and
                // non-numeric text leaves the default.
                result.chlMaxCount = elementTmp?.nodeValue?.trim()?.toIntOrNull() ?: 0
            }
        }

        private fun parseAnalogChlCount(item: Node, result: SupportSystemCaps) {
            val elementCount = item.childNodes?.length?:0
            if (elementCount > 0) {
                val elementTmp = item.firstChild
                // As with chlMaxCount, padding is ignored and non-numeric text leaves the default.
                result.analogChlCount = elementTmp?.nodeValue?.trim()?.toIntOrNull() ?: 0
            }
        }

        /**
         * String.toBoolean is true only for "true" in any letter case, and the text is not
         * trimmed. So "TRUE" gives true, but "1" or " true" gives false. The same rule holds for
         * every flag parser below.
         */
        private fun parseSupportTalk(item: Node, result: SupportSystemCaps) {
            val elementCount = item.childNodes?.length?:0
            if (elementCount > 0) {
                val elementTmp = item.firstChild
                result.supportTalk = elementTmp?.nodeValue?.toBoolean() ?: false
            }
        }

        private fun parseSupportCloudUpgrade(item: Node, result: SupportSystemCaps) {
            val elementCount = item.childNodes?.length?:0
            if (elementCount > 0) {
                val elementTmp = item.firstChild
                result.supportCloudUpgrade = elementTmp?.nodeValue?.toBoolean() ?: false
            }
        }

        private fun parseSupportCloudUpgradeNode(item: Node, result: SupportSystemCaps) {
            val elementCount = item.childNodes?.length?:0
            if (elementCount > 0) {
                val elementTmp = item.firstChild
                result.supportCloudUpgradeNode = elementTmp?.nodeValue?.toBoolean() ?: false
            }
        }

        private fun parseShowCloudUpgrade(item: Node, result: SupportSystemCaps) {
            val elementCount = item.childNodes?.length?:0
            if (elementCount > 0) {
                val elementTmp = item.firstChild
                result.showCloudUpgrade = elementTmp?.nodeValue?.toBoolean() ?: false
            }
        }

        private fun parseSupportChlTalk(item: Node, result: SupportSystemCaps) {
            val elementCount = item.childNodes?.length?:0
            if (elementCount > 0) {
                val elementTmp = item.firstChild
                result.supportChlTalk = elementTmp?.nodeValue?.toBoolean() ?: false
            }
        }

        private fun parseSupportPush2(item: Node, result: SupportSystemCaps) {
            val elementCount = item.childNodes?.length?:0
            if (elementCount > 0) {
                val elementTmp = item.firstChild
                result.supportPush2 = elementTmp?.nodeValue?.toBoolean() ?: false
            }
        }

        private fun parseSupportSearchNewProto(item: Node, result: SupportSystemCaps) {
            val elementCount = item.childNodes?.length?:0
            if (elementCount > 0) {
                val elementTmp = item.firstChild
                result.supportSearchNewProto = elementTmp?.nodeValue?.toBoolean() ?: false
            }
        }
        private fun parseSupportPtzGroupAndTrace(item: Node, result: SupportSystemCaps) {
            val elementCount = item.childNodes?.length?:0
            if (elementCount > 0) {
                val elementTmp = item.firstChild
                result.supportPtzGroupAndTrace = elementTmp?.nodeValue?.toBoolean() ?: false
            }
        }

        private fun parseUseCloudUpgradeNewProtocol(item: Node, result: SupportSystemCaps) {
            val elementCount = item.childNodes?.length?:0
            if (elementCount > 0) {
                val elementTmp = item.firstChild
                result.useCloudUpgradeNewProtocol=elementTmp?.nodeValue?.toBoolean() ?: false
            }
        }

        /**
         * One OutputScreensItem is created per element child, copying its index and isMain
         * attributes as raw strings. Whitespace text between the elements is not an Element, so it
         * is skipped.
         */
        private fun parseOutputScreens(item: Node, result: SupportSystemCaps) {
            val child = item.childNodes
            if (child != null) {
                val count = child.length
                for (i in 0 until count) {
                    val itemData = child.item(i)
                    if (itemData is Element) {
                        val element = OutputScreensItem()
                        val index = itemData.getAttribute("index")
                        element.index = index ?: ""
                        val main = itemData.getAttribute("isMain")
                        element.isMain = main ?: ""
                        result.outputScreens.add(element)
                    }

                }
            }
        }
        /**
         * The same rule applies as for the other flags: only the first child's text counts, and it
         * is compared to "true" ignoring case, without trimming.
         */
        private fun parseNewDevice(item: Node, result: SupportSystemCaps) {
            val newDevice = item.childNodes
            if (newDevice != null) {
                val count = newDevice.length
                if(count>0){
                    val elementTmp = item.firstChild
                    result.newDevice =elementTmp?.nodeValue?.toBoolean() ?: false
                }
            }
        }

        /**
         * Every child node is passed on, text nodes included. Whitespace between the fishEyeMode
         * and installType elements therefore reaches the else branch as a node named #text and
         * produces a warning.
         */
        private fun paseFishEyeCaps(item: Node, result: SupportSystemCaps) {
            val child = item.childNodes
            if (child != null) {
                val count = child.length
                for (i in 0 until count) {
                    parseFishEyeCapsItem(child, i, result)
                }
            }
        }

        private fun parseFishEyeCapsItem(child: NodeList, i: Int, result: SupportSystemCaps) {
            val item = child.item(i)
            if (item != null) {
                when (item.nodeName) {
                    "fishEyeMode" -> {
                        // Both fish-eye branches append, so a reply with two fishEyeMode elements
                        // adds the groups of both.
                        parseFishEyeMode(item, result)
                    }

                    "installType" -> {
                        parseInstallType(item, result)
                    }

                    else -> {
                        AppLogger.logWarning("FishEyeCaps", "unSupported FishEyeCaps:${item.nodeName}")
                    }
                }
            }
        }

        /**
         * Each element child adds its first text to installType in document order. An element with
         * no text adds an empty string, and repeated values are kept as duplicates.
         */
        private fun parseInstallType(fishEyeCap: Node, result: SupportSystemCaps) {
            val installType = fishEyeCap.childNodes
            val count = installType.length
            for (i in 0 until count) {
                val item = installType.item(i)
                if (item is Element) {
                    result.fishEyeCaps.installType.add(item.firstChild?.nodeValue ?: "")
                }
            }
        }

        private fun parseFishEyeMode(fishEyeCapItem: Node, result: SupportSystemCaps) {
            val child = fishEyeCapItem.childNodes
            if (child != null) {
                val count = child.length
                for (i in 0 until count) {
                    parseFishEyeModeChildGroup(child, i, result)
                }
            }
        }

        /**
         * Each element child becomes one group, holding its installType attribute plus the text of
         * each of its own element children. Example: an item with installType="x" holding two
         * children with texts m1 and m2 yields a group with installType x and enums [m1, m2]. A
         * child with no elements still adds a group, with empty enums.
         */
        private fun parseFishEyeModeChildGroup(child: NodeList, i: Int, result: SupportSystemCaps) {
            val item = child.item(i)
            if (item != null && item is Element) {
                val fishEyeModeItem=FishEyeModeGroup()
                fishEyeModeItem.installType=item.getAttribute("installType")
                val fishEyeModeEnums = item.childNodes
                if (fishEyeModeEnums != null) {
                    val fishEyeModeEnumsCount = fishEyeModeEnums.length
                    for (ei in 0 until fishEyeModeEnumsCount) {
                        val fishEyeModeEnumItem = fishEyeModeEnums.item(ei)
                        if (fishEyeModeEnumItem is Element) {
                            fishEyeModeItem.enums.add(fishEyeModeEnumItem.firstChild?.nodeValue ?: "")
                        }
                    }
                }
                // The group is appended only after its enums are gathered, so groups keep the
                // order of their elements in the reply.
                result.fishEyeCaps.fishEyeMode.add(fishEyeModeItem)
            }

        }



        /**
         * A new object is made on every call, so values never carry over between calls. If no
         * content element is found, the all-default object is returned.
         */
        fun deserialize(strMessage: String, chIndex: Int): SupportSystemCaps {
            val support = SupportSystemCaps()
            val xmlUtils = XmlUtils
            val elements = xmlUtils.parseElementsByTag(strMessage, "content") ?: return support
            // Only the first content element is read, and any later ones are ignored.
            val root = elements.item(0)
            // item(0) is null when the list is empty. A root with no children leaves every default
            // in place.
            if (root != null && root.hasChildNodes()) {
                val child = root.childNodes
                val countTmp = child.length
                for (i in 0 until countTmp) {
                    val childElementTmp = child.item(i)
                    // Children with no first child, such as an empty supportTalk element or a
                    // whitespace text node, are skipped here. That is why the per-field parsers'
                    // length checks always see at least one child.
                    val elementTmp = childElementTmp.firstChild
                    if (elementTmp != null) {
                        parseChildNode(childElementTmp, support)
                    }
                }
            }
            return support
        }
    }
}
