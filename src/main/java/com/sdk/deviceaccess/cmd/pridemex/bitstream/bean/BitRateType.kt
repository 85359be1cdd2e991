/*
 * Maps the bit-rate control modes VBR and CBR to their XML text, and builds the parser node that
 * reads and writes that value under the name bitRateType.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.bean

import com.sdk.deviceaccess.xml.xmlparser.NamedEnumNode
import com.sdk.deviceaccess.xml.xmlparser.XmlParserNode

/**
 *
 *
 * 码流控制模式。
 * VBR,Variable Bit Rate，可变码率
 * CBR,Constant Bit Rate，固定码率
 *
 */
enum class BitRateType(val type: String) {
    VBR("VBR"), CBR("CBR");

    companion object {
        /**
         * The match on type is exact and case-sensitive, so null or unknown text returns null
         * instead of throwing.
         */
        fun fromValue(value: String?): BitRateType? {
            return BitRateType.entries.find { it.type == value }
        }

        /**
         * Builds a new list on each call, in declaration order.
         */
        fun allTypes(): ArrayList<String> {
            return arrayListOf(VBR.type, CBR.type)
        }

        fun createXmlParserNode(): XmlParserNode {
            return object: NamedEnumNode<BitRateType>("bitRateType") {
                override val string2Value: (String) -> BitRateType? = { value ->
                        BitRateType.fromValue(value)
                    }
                override val value2String: (BitRateType) -> String = { value ->
                        value.type
                    }

            }.apply { type("bitRateType") }
        }
    }
}
