/*
 * An XML node holding a Boolean, declared with type boolean.
 */
package com.sdk.deviceaccess.xml.xmlparser

/**
 * Boolean 类型的节点
 */
open class XmlBooleanNode(
    name: String,
    value: Boolean? = null,
) : XmlParserNode(name, value) {
    init {
        type("boolean")
    }

    /**
     * Only the exact text "true" parses as true; any other text, including "TRUE", gives false.
     */
    override val string2Value: (String) -> Boolean = { it.toBooleanStrictOrNull() ?: false }
}
