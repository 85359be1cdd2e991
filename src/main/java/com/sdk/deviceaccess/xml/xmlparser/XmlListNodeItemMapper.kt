/*
 * Maps each item node of a list to its XML by calling generateXml.
 */
package com.sdk.deviceaccess.xml.xmlparser

// 将列表中的节点转换为 Xml
internal object XmlListNodeItemMapper : (XmlParserNode) -> XmlEntity {
    override fun invoke(item: XmlParserNode): XmlEntity = item.generateXml()
}
