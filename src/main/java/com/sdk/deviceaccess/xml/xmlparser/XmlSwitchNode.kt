/*
 * A boolean node whose name defaults to switch and whose value defaults to false. Its equals,
 * hashCode and toString use only its own name and value, so two switches with equal name and value
 * compare equal.
 */
package com.sdk.deviceaccess.xml.xmlparser

/**
 * 开关节点，继承自 XmlBooleanNode
 */
class XmlSwitchNode(
    val name: String = "switch",
    val value: Boolean = false,
) : XmlBooleanNode(name, value) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is XmlSwitchNode) return false
        return name == other.name &&
                value == other.value
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // The hash is 31 times the name's hash, plus 1 for true or 0 for false.
        result = 31 * result + (if (value) 1 else 0)
        return result
    }

    override fun toString(): String = buildString {
        append("XmlSwitchNode(")
        append("name=$name, ")
        append("value=$value)")
    }
}
