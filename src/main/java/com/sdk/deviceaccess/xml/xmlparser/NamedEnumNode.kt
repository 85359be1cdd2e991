package com.sdk.deviceaccess.xml.xmlparser

/**
 * The value may be null, and getValue then returns null.
 */
abstract class NamedEnumNode(private val name: String, private val value: Enum<*>? = null):XmlParserNode(name,value){

    open fun getName(): String =name

    fun getValue(): Enum<*>? =value
}
