/*
 * Maps the encode levels baseLine, mainProfile and highProfile to enum values, and supplies a
 * parser node that converts the encodeLevel XML field in both directions.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.bean

import com.sdk.deviceaccess.xml.xmlparser.NamedEnumNode
import com.sdk.deviceaccess.xml.xmlparser.XmlParserNode

enum class EncodeLevel(val level: String) {
    BaseLine("baseLine"),MainProfile("mainProfile"), HighProfile("highProfile");

    companion object {
        /**
         * The lookup compares the lower-camel level text exactly, so "BaseLine" (the constant's
         * name) returns null, as does null input.
         */
        fun fromValue(value: String?): EncodeLevel? {
            return EncodeLevel.entries.find { it.level == value }
        }

        fun createXmlParserNode(): XmlParserNode {
            return object : NamedEnumNode<EncodeLevel>("encodeLevel") {
                override val string2Value: (String) -> EncodeLevel? = { value ->
                        EncodeLevel.fromValue(value)
                    }
                override val value2String: (EncodeLevel) -> String = { value ->
                        value.level
                    }

            }.apply { type("encodeLevel") }
        }
    }
}
