/*
 * Holds an IPC device's bit-stream settings and converts them between a DOM node and XML text.
 * Each field is a node object that parses and generates itself. fromXmlNode hands the located root
 * element to each field in turn, and toXml joins each field's generated fragment in the same
 * order. The watermark is the only nullable member and is replaced on every parse that passes the
 * canParse check.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.bean

import com.sdk.deviceaccess.xml.xmlparser.XmlIntNode
import com.sdk.deviceaccess.xml.xmlparser.XmlParserListNode
import com.sdk.deviceaccess.xml.xmlparser.XmlSwitchNode
import com.sdk.deviceaccess.xml.xmlparser.findNodeInRoot
import com.sdk.deviceaccess.xml.xmlparser.joinNonBlankLines
import com.sdk.deviceaccess.xml.xmlparser.parseChildElement
import com.sdk.deviceaccess.xml.xmlparser.toXmlWithContext

import net.melnerex.XmlUtils

import logging2.AppLogger

import org.w3c.dom.Node

/**
 * IPC 码流配置
 */
class IPCBitStreamConfig(
    val streams: XmlParserListNode<IPCBitStreamConfigItem> = XmlParserListNode("streams", IPCBitStreamConfigItem::class.java),
    val streamList: XmlParserListNode<IPCBitStreamConfigItem> = XmlParserListNode("streamList", IPCBitStreamConfigItem::class.java),
    val rtspPort: XmlIntNode = XmlIntNode("rtspPort", type = "uint16"),
    val alarmSnapBindStreamId: XmlIntNode = XmlIntNode("alarmSnapBindStreamId"),
    val sliceSwitch: XmlSwitchNode = XmlSwitchNode("sliceSwitch"),
    var watermark: WaterMarkConfig? = null
) : BitStreamConfig() {
    override val rootElement: String = "config"

    override fun fromXmlNode(node: Node) {
        // When canParse rejects the serialized node, the error is logged and every field keeps its
        // previous value.
        if (!canParse(XmlUtils.nodeToString(node))) {
            AppLogger.logError("XmlParser", "${getParserName()} can not parse!")
            return
        }
        findNodeInRoot(node)?.run {
            streams.parseNode(this)
            streamList.parseNode(this)
            rtspPort.parseNode(this)
            alarmSnapBindStreamId.parseNode(this)
            sliceSwitch.parseNode(this)
            // Overwritten on each parse with the cast result, which may be null.
            watermark = parseChildElement(this@IPCBitStreamConfig, this, WaterMarkConfig::class.java) as WaterMarkConfig?
        }
    }

    /**
     * Emits the child fragments without wrapping them in rootElement. trimMargin strips the
     * leading bars, and joinNonBlankLines then joins the lines.
     */
    override fun toXml(): String {
        return """
            |${streams.generateXml()}
            |${streamList.generateXml()}
            |${rtspPort.generateXml()}
            |${alarmSnapBindStreamId.generateXml()}
            |${sliceSwitch.generateXml()}
            |${toXmlWithContext(watermark)}
        """.trimMargin().joinNonBlankLines()
    }
}
