/*
 * Converts the six date-order strings between XML text and enum values, with a parser node that
 * reads and writes the type field.
 */
package com.sdk.deviceaccess.cmd.pridemex.time.bean

import com.sdk.deviceaccess.xml.xmlparser.NamedEnumNode
import com.sdk.deviceaccess.xml.xmlparser.XmlParserNode

enum class DateFormat(val type: String) {
    Year_Month_Day("year-month-day"),
    YearMonthDay("year/month/day"),
    Month_Day_Year("month-day-year"),
    MonthDayYear("month/day/year"),
    Day_Month_Year("day-month-year"),
    DayMonthYear("day/month/year");

    companion object {
        /**
         * Case-sensitive exact match; null when nothing matches.
         */
        fun fromValue(value: String) = entries.find { it.type == value }

        fun createXmlParserNode(): XmlParserNode {
            return object : NamedEnumNode<DateFormat>("dateFormat") {
                /**
                 * Unmatched text, including empty, falls back to Year_Month_Day rather than null,
                 * unlike fromValue.
                 */
                override val string2Value: (String) -> DateFormat = {
                    fromValue(it) ?: Year_Month_Day
                }
                override val value2String: (DateFormat) -> String = {
                    it.type
                }
            }.apply { type("dateFormat") }
        }
    }
}
