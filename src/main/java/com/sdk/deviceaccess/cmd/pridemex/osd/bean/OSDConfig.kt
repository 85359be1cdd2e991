/*
 * Sealed base for OSD configurations that holds the shared channel-name and time items. Factory is
 * a subclass that emits no XML and parses nothing; it serves as a source of those two items for
 * fromFactory.
 */
package com.sdk.deviceaccess.cmd.pridemex.osd.bean

import com.sdk.deviceaccess.xml.xmlparser.ChannelXmlParser
import org.w3c.dom.Node

sealed class OSDConfig : ChannelXmlParser() {
    /**
     * 工厂模式，供 fromFactory 复制其中的通道名和时间设置
     */
    class Factory(private val _rootElement: String = "#--factory--#") : OSDConfig() {
        override val rootElement: String
            get() = _rootElement

        override fun toXml(): String {
            return ""
        }

        override fun fromXmlNode(node: Node) {
        }
    }

    var osdConfigChlNameItem: OSDConfigChlNameItem? = null
    var osdConfigTimeItem: OSDConfigTimeItem? = null

    /**
     * Assigns the factory's item references rather than copying the items, so both objects then
     * share the same item instances.
     */
    fun fromFactory(factory: Factory) {
        osdConfigChlNameItem = factory.osdConfigChlNameItem
        osdConfigTimeItem = factory.osdConfigTimeItem
    }
}
