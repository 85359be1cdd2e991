/*
 * Maps each item parser of a list to its XML by calling toXml.
 */
package com.sdk.deviceaccess.xml.xmlparser

// 将列表中的解析器转换为 Xml
internal object XmlParserListItemMapper : (XmlDocumentParser) -> XmlEntity {
    override fun invoke(item: XmlDocumentParser): XmlEntity = item.toXml()
}
