/*
 * Converts the "12" and "24" hour-clock strings between XML text and enum values, and lists the
 * hyphenated date orders.
 */
package com.sdk.deviceaccess.cmd.pridemex.time.bean

import com.sdk.deviceaccess.xml.xmlparser.NamedEnumNode
import com.sdk.deviceaccess.xml.xmlparser.XmlParserNode

enum class TimeFormat(val type: String) {
    HOUR_12("12"),
    HOUR_24("24");

    companion object {
        fun fromValue(value: String) = entries.find { it.type == value }

        /**
         * Only the three hyphen-separated DateFormat strings, e.g. "month-day-year"; the slash
         * variants are left out.
         */
        fun dataFormats() = listOf(
            DateFormat.Year_Month_Day.type,
            DateFormat.Month_Day_Year.type,
            DateFormat.Day_Month_Year.type,
        )

        fun createXmlParserNode(): XmlParserNode {
            return object : NamedEnumNode<TimeFormat>("timeFormat") {
                /**
                 * Nullable result: unmatched text gives null, with no default.
                 */
                override val string2Value: (String) -> TimeFormat? = {
                    fromValue(it)
                }
                override val value2String: (TimeFormat) -> String = {
                    it.type
                }
            }.apply { type("timeFormat") }
        }
    }
}
