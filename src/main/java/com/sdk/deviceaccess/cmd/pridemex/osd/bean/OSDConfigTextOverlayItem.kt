/*
 * Models one text overlay, adding text lines, display level, flicker flag and overlay type to the
 * inherited switch and position. fromXmlNode gates on canParse, lets the parent read switch, X and
 * Y, then reads its own tags. toXml nests the parent fragment inside an item element. In both
 * directions, isNewFishEyeIPC() picks the value format: either a list of up to two CDATA item
 * children or a single newline-joined CDATA string.
 */
package com.sdk.deviceaccess.cmd.pridemex.osd.bean

import com.sdk.deviceaccess.xml.xmlparser.getBoolean
import com.sdk.deviceaccess.xml.xmlparser.getIntOrDefault
import com.sdk.deviceaccess.xml.xmlparser.getStringOrDefault
import logging2.AppLogger
import net.melnerex.XmlUtils
import org.w3c.dom.Node

/**
 * Generated equals and hashCode use only these constructor properties, so two items that differ
 * only in switch, X or Y compare equal.
 */
data class OSDConfigTextOverlayItem(
    private var isDevNvr: Boolean = false,
    var osdOverlayType: OsdOverlayType = OsdOverlayType.TEXT,
    var flickerSwitch: Boolean = false,
    var showLevel: Int = 0,
    var value: List<String> = mutableListOf()
): OSDConfigItem() {

    override fun setDevNvr(isDevNvr: Boolean) {
        this.isDevNvr = isDevNvr
    }

    override fun isDevNvr(): Boolean {
        return isDevNvr
    }

    // 仅用于toXml方法的常量
    private val valueMaxCount = 2
    /**
     * Written only as the maxLen attribute. toXml does not shorten longer strings.
     */
    private val singleValueLength = 15
    override val rootElement: String = "item"

    override fun canParse(xml: String): Boolean {
        if (!xml.contains(rootElement)) {
            AppLogger.logError("XmlParser", getParserName() + " fromXml error! no rootElement:" + rootElement)
            return false
        }
        return (xml.contains("showLevel")
                || xml.contains("flickerSwitch")
                || xml.contains("osdOverlayType")
                || xml.contains("value"))
    }

    override fun fromXmlNode(node: Node) {
        val nodeXml = XmlUtils.nodeToString(node)
        if (!canParse(nodeXml)) {
            AppLogger.logError("XmlParser", getParserName() + " can not parse!")
            return
        }
        // This runs only after canParse succeeds, so a rejected node also leaves the inherited
        // fields untouched.
        super.fromXmlNode(node)
        showLevel = node.getIntOrDefault("showLevel", 0)
        flickerSwitch = node.getBoolean(tag = "flickerSwitch")
        osdOverlayType = OsdOverlayType.fromValue(node.getStringOrDefault("osdOverlayType", "")) ?: OsdOverlayType.TEXT
        if (isNewFishEyeIPC()) {
            val valueNode = XmlUtils.findFirstElement(node, "value")
            if (valueNode != null) {
                val item = mutableListOf<String>()
                if (valueNode.hasChildNodes()) {
                    for (i in 0 until valueNode.childNodes.length) {
                        val child = valueNode.childNodes.item(i)
                        // Only element children named item are collected. Whitespace text nodes
                        // between them are skipped.
                        if (child.nodeName == "item") {
                            item += XmlUtils.getTextOrEmpty(child)
                        }
                    }
                }
                // A value element with no item children gives an empty list. If the element is
                // absent, value keeps its previous content.
                value = item
            }
        } else {
            // A missing value element gives "".split("\n"), which is a one-element list holding an
            // empty string. Text "A\nB" gives ["A", "B"].
            value = XmlUtils.findFirstElement(node, "value")?.let { XmlUtils.getTextOrEmpty(it) }?.split("\n") ?: "".split("\n")
        }

    }

    override fun toXml(): String {
        return if (isNewFishEyeIPC()) {
            // Keeps at most two items, wraps each in CDATA and strips trailing newlines. For
            // example, ["A", "B", "C"] yields two item lines, and an empty list yields "".
            val currentValue = value.take(valueMaxCount).joinToString(
                separator = "",
                transform = { "<item><![CDATA[${it}]]></item>\n" }
            ).run {
                // 去除末尾指定的分隔符
                substring(0, indexOfLast { it != '\n' } + 1)
            }
            val result = """
            |<${rootElement}>
			|	${super.toXml()}
			|	<value type="list" maxCount="$valueMaxCount" count="${if (value.size > valueMaxCount) valueMaxCount else value.size}">
			|		<itemType type="string" maxLen="$singleValueLength"/>
			|		$currentValue
			|	</value>
			|	<showLevel type="uint32">$showLevel</showLevel>
			|	<flickerSwitch type="boolean">$flickerSwitch</flickerSwitch>
			|	<osdOverlayType type="osdOverlayType">$osdOverlayType</osdOverlayType>
			|</${rootElement}>
            """.trimMargin()
            result
        } else {
            // Joins the lines with newlines and strips trailing ones. ["A", "B"] becomes "A\nB",
            // and ["A", ""] also collapses to "A".
            val currentValue = value.joinToString(
                separator = "",
                transform = { "${it}\n" }
            ).run {
                // 去除末尾指定的分隔符
                substring(0, indexOfLast { it != '\n' } + 1)
            }

            val result = """
            |<${rootElement}>
			|	${super.toXml()}
			|	<value type="string" maxLen="32"><![CDATA[${currentValue}]]></value>
			|	<showLevel type="uint32">$showLevel</showLevel>
			|	<flickerSwitch type="boolean">$flickerSwitch</flickerSwitch>
			|	<osdOverlayType type="osdOverlayType">$osdOverlayType</osdOverlayType>
			|</${rootElement}>
            """.trimMargin()
            result
        }


    }

    /**
     * Replaces the data-class toString and appends the parent's string to show switch, X and Y.
     */
    override fun toString(): String {
        return "OSDConfigTextOverlayItem(isDevNvr=${isDevNvr()}, osdOverlayType='$osdOverlayType', flickerSwitch=$flickerSwitch, showLevel=$showLevel, value=${
            value.joinToString(
                prefix = "[",
                postfix = "]"
            )
        }, ${super.toString()})"
    }

}
