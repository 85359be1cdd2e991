/*
 * Reads sensor entries from an XML reply: each item element directly under the first content
 * element becomes a DeviceSensorInfo built from its id, alarmInType, index and orgIndex attributes
 * plus its name and devDesc child elements.
 */
package com.sdk.deviceaccess.devapi.result

import net.melnerex.XmlUtils
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

/**
 * Information about a device alarm/sensor input.
 */
class DeviceSensorInfo {
    /** Current sensor index. */
    var index = 0
    /** Original sensor index. */
    var orgIndex = 0
    /** Description provided by the device. */
    var devDesc = ""
    /** Sensor name. */
    var name = ""
    /** Sensor identifier. */
    var sensorId = ""
    /** Alarm input type. */
    var alarmInType = ""

    /**
     * Called on an instance, but it builds new objects and leaves the receiver unchanged. It
     * returns an empty list when there is no content element or that element has no children.
     */
    fun deserialize(strMessage: String): List<DeviceSensorInfo> {
        val list = ArrayList<DeviceSensorInfo>()
        val nodes: NodeList = XmlUtils.parseElementsByTag(strMessage, "content") ?: return list
        val contentNode = nodes.item(0)
        if (contentNode?.hasChildNodes() == true) {
            val items = contentNode.childNodes
            val size = items.length
            for (m in 0 until size) {
                val item = items.item(m)
                if (item.nodeName == "item") {
                    val sensorInfo = DeviceSensorInfo()
                    sensorInfo.sensorId =
                        (item as Element).getAttribute("id").replace("{", "").replace("}", "")
                    sensorInfo.alarmInType = item.getAttribute("alarmInType")
                    // Both parses share one try. If index is missing or non-numeric, orgIndex is
                    // never parsed and both stay 0; if only orgIndex fails, index keeps its parsed
                    // value. A missing DOM attribute reads as an empty string, which fails to
                    // parse.
                    try {
                        sensorInfo.index = item.getAttribute("index").toInt()
                        sensorInfo.orgIndex = item.getAttribute("orgIndex").toInt()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                    // Only items with child nodes are added to the list; an item with no children
                    // is dropped even though its attributes were read.
                    if (item.hasChildNodes()) {
                        val properties = item.childNodes
                        val sizeProperties = properties.length
                        for (j in 0 until sizeProperties) {
                            val property: Node = properties.item(j)
                            val name = property.nodeName
                            if (name == "name") {
                                // An element with no content gives an empty string.
                                sensorInfo.name = property.firstChild?.nodeValue ?: ""
                            } else if (name == "devDesc") {
                                sensorInfo.devDesc = property.firstChild?.nodeValue ?: ""
                            }
                        }
                        list.add(sensorInfo)
                    }
                }
            }
        }
        return list
    }
}
