/*
 * Holds the time part of an OSD configuration as three XML-backed fields: date format, time format
 * and time-format mode. fromXmlNode first checks that the node is parseable, then lets the parent
 * class read its shared part, and then has each field read from the same node. toXml writes the
 * parent's XML inside a <time> element and adds only the fields that suit the current device type.
 * equals and hashCode use only the three fields.
 */
package com.sdk.deviceaccess.cmd.pridemex.osd.bean

import com.sdk.deviceaccess.cmd.pridemex.time.bean.DateFormat
import com.sdk.deviceaccess.cmd.pridemex.time.bean.TimeFormat
import com.sdk.deviceaccess.cmd.pridemex.time.bean.TimeFormatModeType
import com.sdk.deviceaccess.xml.xmlparser.NamedEnumNode
import com.sdk.deviceaccess.xml.xmlparser.XmlParserNode
import logging2.AppLogger
import net.melnerex.XmlUtils
import org.w3c.dom.Node

data class OSDConfigTimeItem(
    var dateFormat: XmlParserNode = DateFormat.createXmlParserNode(),
    var timeFormat: XmlParserNode = TimeFormat.createXmlParserNode(),
    var timeFormatMode: XmlParserNode = object :
            NamedEnumNode<TimeFormatModeType>("timeFormatMode") {
        /**
         * Text from the XML becomes an enum value through TimeFormatModeType.fromValue, which is
         * typed to return null, so a value it does not recognise yields no mode.
         */
        override val string2Value: (String) -> TimeFormatModeType? = {
            TimeFormatModeType.fromValue(
                    it
            )
        }
        /**
         * When XML is written, the mode is turned back into the enum's type string.
         */
        override val value2String: (TimeFormatModeType) -> String = { it.type }
    }.apply { type("timeFormatModeType") }
) : OSDConfigItem() {

    // Used as the tag that wraps the output of toXml.
    override val rootElement = "time"
    // Only the three fields are compared, not state held by OSDConfigItem, so two items that
    // differ only in inherited values count as equal; hashCode follows the same rule.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OSDConfigTimeItem) return false

        if (dateFormat != other.dateFormat) return false
        if (timeFormat != other.timeFormat) return false
        if (timeFormatMode != other.timeFormatMode) return false

        return true
    }

    // canParse is given the node serialised back to a string. If it fails, the error is logged and
    // the method returns before any field is touched, so the item keeps its earlier values.
    override fun fromXmlNode(node: Node) {
        if (!canParse(XmlUtils.nodeToString(node))) {
            AppLogger.logError("XmlParser", "${getParserName()} can not parse!")
            return
        }

        super.fromXmlNode(node)
        dateFormat.parseNode(node)
        timeFormat.parseNode(node)
        timeFormatMode.parseNode(node)
    }

    // Combines the field hashes as 31*(31*h(dateFormat) + h(timeFormat)) + h(timeFormatMode); for
    // hashes 1, 2, 3 this gives 31*(31+2)+3 = 1026.
    override fun hashCode(): Int {
        var result = dateFormat.hashCode()
        result = 31 * result + timeFormat.hashCode()
        result = 31 * result + timeFormatMode.hashCode()
        return result
    }

    override fun toString(): String {
        return "OSDConfigTime(dateFormat='$dateFormat', timeFormat=$timeFormat, timeFormatMode=$timeFormatMode, ${super.toString()})"
    }

    override fun toXml(): String {
        val superXml = super.toXml()
        // An NVR gets date and time format, a new fisheye IPC gets time-format mode and then date
        // format, and any other device gets the date format alone; the checks run in that order.
        return if (isDevNvr()) {
            """
                    |<$rootElement>
                    |    $superXml
                    |    ${dateFormat.generateXml()}
                    |    ${timeFormat.generateXml()}
                    |</$rootElement>
            """.trimMargin()
        } else if (isNewFishEyeIPC()) {
            """
                    |<$rootElement>
                    |    $superXml
                    |    ${timeFormatMode.generateXml()}
                    |    ${dateFormat.generateXml()}
                    |</$rootElement>
            """.trimMargin()
        } else {
            """
                    |<$rootElement>
                    |    $superXml
                    |    ${dateFormat.generateXml()}
                    |</$rootElement>
            """.trimMargin()
        }
    }
}
