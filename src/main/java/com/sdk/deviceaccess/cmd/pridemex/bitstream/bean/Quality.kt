/*
 * Maps five quality levels to their lowercase wire strings and supplies an XML enum node that
 * converts between the two in both directions.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.bean

import com.sdk.deviceaccess.xml.xmlparser.NamedEnumNode
import com.sdk.deviceaccess.xml.xmlparser.XmlParserNode

enum class Quality(val quality: String) {
    Lowest("lowest"), Lower("lower"), Medium("medium"), Higher("higher"), Highest("highest");

    companion object {
        /**
         * Exact, case-sensitive match, so any other string, such as "Medium", gives null.
         */
        fun fromValue(value: String): Quality? = entries.find { it.quality == value }

        fun createXmlParserNode(): XmlParserNode =
            object : NamedEnumNode<Quality>("quality") {
                override val string2Value: (String) -> Quality? = { string -> fromValue(string) }
                override val value2String: (Quality) -> String = { value -> value.quality }
            }.also {
                it.type("quality")
            }
    }
}
