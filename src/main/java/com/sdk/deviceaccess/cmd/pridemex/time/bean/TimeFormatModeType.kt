/*
 * Same conversion as TimeFormat but for the "12h" and "24h" strings, with an identical list of
 * hyphenated date orders.
 */
package com.sdk.deviceaccess.cmd.pridemex.time.bean

import com.sdk.deviceaccess.xml.xmlparser.NamedEnumNode
import com.sdk.deviceaccess.xml.xmlparser.XmlParserNode

enum class TimeFormatModeType(val type: String) {
    HOUR_12("12h"),
    HOUR_24("24h");

    companion object {
        fun fromValue(value: String) = entries.find { it.type == value }

        /**
         * Returns DateFormat strings, not mode strings.
         */
        fun dataFormats() = listOf(
            DateFormat.Year_Month_Day.type,
            DateFormat.Month_Day_Year.type,
            DateFormat.Day_Month_Year.type,
        )

        fun createXmlParserNode(): XmlParserNode {
            // Node name is "timeFormatMode" while the type tag set below is "timeFormatModeType";
            // the tag matches xmlType().
            return object : NamedEnumNode<TimeFormatModeType>("timeFormatMode") {
                /**
                 * Unmatched text, such as "12", gives null.
                 */
                override val string2Value: (String) -> TimeFormatModeType? = {
                    fromValue(it)
                }
                override val value2String: (TimeFormatModeType) -> String = {
                    it.type
                }
            }.apply { type("timeFormatModeType") }
        }
    }
}
