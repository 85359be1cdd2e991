/*
 * Abstract parser node with a name and an optional enum value, both passed on to XmlParserNode.
 */
package com.sdk.deviceaccess.xml.xmlparser

abstract class NamedEnumNode<T : Enum<T>>(private val name: String, private val value: T? = null):XmlParserNode(name,value){

    open fun getName(): String =name

    fun getValue(): T? =value
}
