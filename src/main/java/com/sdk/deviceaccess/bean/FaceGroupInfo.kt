/*
 * Holds one face group record and builds a list of them from an XML message. The companion's
 * deserialize takes the first "content" element found by XmlUtils, walks its direct "item"
 * children, and fills one FaceGroupInfo per item from the item's id attribute and its child
 * elements. A null message or a null lookup result gives an empty list.
 */
package com.sdk.deviceaccess.bean

import net.melnerex.XmlUtils
import org.w3c.dom.Element

data class FaceGroupInfo(
    var itemId: String = "",
    var name: String = "",
    var property: String = "",
    var groupId: String = "",

    var enableAlarmSwitch: Boolean = false
) {
    companion object {

        fun deserialize(strMessage: String?): MutableList<FaceGroupInfo> {
            val faceGroups = mutableListOf<FaceGroupInfo>()

            if (strMessage != null) {
                var xmlMessage = XmlUtils.parseElementsByTag(strMessage, "content")
                if (xmlMessage != null) {
                    // items
                    var nlItems = xmlMessage.item(0)
                    // Only the first "content" element is used, and any later ones are ignored.
                    if (nlItems != null && nlItems.hasChildNodes()) {
                        var childNodes = nlItems.getChildNodes()
                        val count = childNodes.length
                        for (i in 0 until count) {
                            var nodeItem = childNodes.item(i)
                            var itemName = nodeItem.getNodeName()
                            // The name check skips other child nodes, such as whitespace text
                            // between items.
                            if (itemName == "item") {
                                var faceGroupInfo = FaceGroupInfo()
                                // Braces are stripped, so id="{42}" is stored as "42", and a
                                // missing id attribute gives an empty string.
                                faceGroupInfo.itemId =
                                    (nodeItem as Element).getAttribute("id").replace("{", "")
                                        .replace("}", "")
                                if (nodeItem.hasChildNodes()) {
                                    var itemAttributes = nodeItem.childNodes
                                    val count2 = itemAttributes.length
                                    for (i2 in 0 until count2) {
                                        var nodeItemAttr = itemAttributes.item(i2)
                                        // Unrecognised child names leave their field at its
                                        // default. An element with no text gives "", and
                                        // enableAlarmSwitch becomes true only for the exact text
                                        // "true", so "TRUE" or an empty element stays false.
                                        when (nodeItemAttr.nodeName) {
                                            "name" -> faceGroupInfo.name =
                                                nodeItemAttr.firstChild?.nodeValue ?: ""

                                            "property" -> faceGroupInfo.property =
                                                nodeItemAttr.firstChild?.nodeValue ?: ""

                                            "groupId" -> faceGroupInfo.groupId =
                                                nodeItemAttr.firstChild?.nodeValue ?: ""

                                            "enableAlarmSwitch" -> faceGroupInfo.enableAlarmSwitch =
                                                nodeItemAttr.firstChild?.nodeValue.equals("true")
                                        }
                                    }
                                    // Only items that have child nodes reach this add.
                                    faceGroups.add(faceGroupInfo)
                                }
                            }
                        }
                    }
                }
            }

            return faceGroups
        }
    }
}
