/*
 * An integer XML node whose type, min, max and default are recorded as strings only when given;
 * the type defaults to uint32.
 */
package com.sdk.deviceaccess.xml.xmlparser

class XmlIntNode @JvmOverloads constructor(
    name: String,
    value: Int? = null,
    type: String = "uint32",
    minValue: Int? = null,
    maxValue: Int? = null,
    defaultValue: Int? = null,
) : XmlParserNode(name, value) {
    init {
        this.type(type)
        if (minValue != null) {
            min(minValue.toString())
        }
        if (maxValue != null) {
            max(maxValue.toString())
        }
        if (defaultValue != null) {
            default(defaultValue.toString())
        }
    }

    /**
     * Text that is not a number, or is outside the Int range, parses as 0, e.g. "abc" or
     * "3000000000".
     */
    override val string2Value: (String) -> Int = { it.toIntOrNull() ?: 0 }

    override val nodeValue: Int? get() = super.nodeValue as Int?

    companion object
}
