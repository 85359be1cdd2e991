/*
 * A callback that, when the given parser finds its node under parentNode, parses that node and
 * stores the parser in child; otherwise child stays unchanged.
 */
package com.sdk.deviceaccess.xml.xmlparser

import kotlin.jvm.internal.Ref
import org.w3c.dom.Node

/**
 * 在父节点中查找对应的子节点并解析，找到时写入 child
 */
internal class ChildElementParser(
    private val parentNode: Node,
    private val child: Ref.ObjectRef<XmlDocumentParser>,
) : (XmlDocumentParser) -> Unit {
    override fun invoke(parser: XmlDocumentParser) {
        parser.findNodeInRoot(parentNode)?.let { n ->
            parser.fromXmlNode(n)
            child.element = parser
        }
    }
}
