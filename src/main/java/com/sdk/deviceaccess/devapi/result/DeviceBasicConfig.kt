/*
 * Builds one DeviceBasicConfig from the child elements of every content element in an XML reply.
 * deserialize passes each child that has a first child to parseChildNode, which copies that first
 * child's node value into the field matching the element name and ignores unknown names. All
 * content elements are merged into one object, so a field found in a later content element
 * replaces the earlier value.
 */
package com.sdk.deviceaccess.devapi.result

import net.melnerex.XmlUtils
import org.w3c.dom.Node
import org.w3c.dom.NodeList

/**
 * Describes basic device information.
 */
class DeviceBasicConfig : BaseResult() {
    var softwareVersion: String? = ""
    var hardwareVersion: String? = ""
    var launchDate: String? = ""
    var mcuVersion: String? = ""
    var kenerlVersion: String? = ""
    var deviceNumber: String? = ""
    var name: String? = ""
    var sn: String? = ""
    var productModel: String? = ""
    /**
     * Stays null unless a mobileStreamAdaption element is present; it becomes true only when the
     * text equals "true" ignoring case, so "1" gives false.
     */
    var mobileStreamAdaption: Boolean? = null

    companion object {
        private fun parseChildNode(property: Node, result: DeviceBasicConfig) {
            when (property.nodeName) {
                "mobileStreamAdaption" -> {
                    result.mobileStreamAdaption = property.firstChild.nodeValue.toBoolean()
                }
                "deviceNumber" -> {
                    // If the first child is not a text node, for example a nested element, its DOM
                    // node value is null and the field becomes null, which the nullable types
                    // allow.
                    result.deviceNumber = property.firstChild.nodeValue
                }
                "name" -> {
                    result.name = property.firstChild.nodeValue
                }
                "softwareVersion" -> {
                    result.softwareVersion = property.firstChild.nodeValue
                }
                "hardwareVersion" -> {
                    result.hardwareVersion = property.firstChild.nodeValue
                }
                "launchDate" -> {
                    result.launchDate = property.firstChild.nodeValue
                }
                "mcuVersion" -> {
                    result.mcuVersion = property.firstChild.nodeValue
                }
                "kenerlVersion" -> {
                    result.kenerlVersion = property.firstChild.nodeValue
                }
                "sn" -> {
                    result.sn = property.firstChild.nodeValue
                }
                "productModel" -> {
                    result.productModel = property.firstChild.nodeValue
                }
            }
        }

        /**
         * Parses the response corresponding to the device's basic configuration.
         * @param strMessage The raw response retrieved from the device.
         * @param chIndex Not used.
         * @return The parsed [DeviceBasicConfig], or null if the response has no content element.
         */
        @Suppress("UNUSED_PARAMETER")
        fun deserialize(strMessage: String, chIndex: Int): DeviceBasicConfig? {
            var result: DeviceBasicConfig? = null
            val nodes: NodeList? = XmlUtils.parseElementsByTag(strMessage, "content")
            // Returns null only when there is no content element; a content element without
            // recognised children still yields an object with default values.
            if (nodes != null && nodes.length > 0) {
                result = DeviceBasicConfig()
                val size = nodes.length
                for (i in 0 until size) {
                    val content = nodes.item(i)
                    val properties = content.childNodes
                    val sizeProperties = properties.length
                    for (j in 0 until sizeProperties) {
                        val property = properties.item(j)
                        // Empty elements are skipped here, which lets parseChildNode read
                        // firstChild without a null check; their fields keep the default empty
                        // string.
                        if (property.firstChild != null) {
                            parseChildNode(property, result)
                        }
                    }
                }
            }
            return result
        }
    }

    override fun toString(): String {
        // Leaves out mobileStreamAdaption.
        return "DeviceBasicConfig(softwareVersion=$softwareVersion, hardwareVersion=$hardwareVersion, launchDate=$launchDate, mcuVersion=$mcuVersion, kenerlVersion=$kenerlVersion, deviceNumber=$deviceNumber, name=$name, sn=$sn, productModel=$productModel)"
    }
}
