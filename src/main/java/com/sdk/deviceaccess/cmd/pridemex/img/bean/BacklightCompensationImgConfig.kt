/*
 * Holds settings for a backlightCompensation element: mode and HWDR level always, and the BLC
 * value and HLC start and end times only when present. fromXmlNode first checks canParse on the
 * node's string form; on failure it logs and returns, leaving every field unchanged.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

import com.sdk.deviceaccess.xml.xmlparser.CalmeLinParser
import com.sdk.deviceaccess.xml.xmlparser.findNodeInRoot
import com.sdk.deviceaccess.xml.xmlparser.getIntOrNull
import com.sdk.deviceaccess.xml.xmlparser.getStringOrDefault
import com.sdk.deviceaccess.xml.xmlparser.getStringOrNull
import logging2.AppLogger
import org.w3c.dom.Node
import net.melnerex.XmlUtils

/**
 * 背光补偿
 *
 */
class BacklightCompensationImgConfig : CalmeLinParser() {

    override val rootElement: String = "backlightCompensation"


    var mode: BLCMode = BLCMode.OFF

    var hwdrLevel: HWDRLevel = HWDRLevel.Medium

    var blcValue: Int? = null

    var hlcStartTime: String? = null

    var hlcEndTime: String? = null


    override fun fromXmlNode(node: Node) {
        if (!canParse(XmlUtils.nodeToString(node))) {
            AppLogger.logError("XmlParser", "${getParserName()} can not parse!")
            return
        }
        val rootNode = findNodeInRoot(node)
        if (rootNode != null) {
            val modeStr = rootNode.getStringOrDefault("mode", "")
            // Unknown or missing mode and HWDRLevel text fall back to OFF and Medium, replacing
            // any earlier values.
            mode = BLCMode.fromValue(modeStr) ?: BLCMode.OFF

            val hwdrLevelStr = rootNode.getStringOrDefault("HWDRLevel", "")
            hwdrLevel = HWDRLevel.fromValue(hwdrLevelStr) ?: HWDRLevel.Medium
            // Absent optional children set these to null, clearing earlier values so that toXml
            // then leaves them out.
            blcValue = rootNode.getIntOrNull("BLCvalue")
            hlcStartTime = rootNode.getStringOrNull("HLCStartTime")
            hlcEndTime = rootNode.getStringOrNull("HLCEndTime")
        }
    }

    override fun toString(): String {
        return "BacklightCompensationImgConfig(mode=$mode, hwdrLevel=$hwdrLevel, blcValue=$blcValue, hlcStartTime=$hlcStartTime, hlcEndTime=$hlcEndTime, rootElement='$rootElement')"
    }

    override fun toXml(): String {


        // Each null optional field still leaves its line, holding just a tab after trimMargin; for
        // example, a null blcValue yields a blank line after HWDRLevel.
        return """
            |<$rootElement>
			|	<mode default="OFF">${mode.mode}</mode>
			|	<HWDRLevel default="medium">${hwdrLevel.level}</HWDRLevel>
            |	${blcValue?.let { "<BLCvalue type=\"uint16\" default=\"0\">$it</BLCvalue>" } ?: ""}
            |	${hlcStartTime?.let { "<HLCStartTime type=\"string\" default=\"00:00\">$it</HLCStartTime>" } ?: ""}
            |	${hlcEndTime?.let { "<HLCEndTime type=\"string\" default=\"23:59\">$it</HLCEndTime>" } ?: ""}
            |</$rootElement>
        """.trimMargin()
    }
}
