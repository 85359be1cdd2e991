/*
 * Builds queryNodeEncodeInfo as a single unwrapped request element asking for the same main-stream
 * fields as the cmdContent-wrapped variant. It parses the reply's content element into an
 * NVRBitStreamConfig.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor

import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.NVRBitStreamConfig
import com.sdk.deviceaccess.xml.xmlparser.ParseContext
import com.sdk.deviceaccess.xml.xmlparser.createDefaultContext
import com.sdk.deviceaccess.xml.xmlparser.newConfiguredElement
import com.sdk.deviceaccess.xml.xmlparser.selectFirstNode
import connect.XmlCommand
import java.util.Locale

class QueryNodeEncodeInfoNvrProcessor : XmlCommand {
    override fun buildRequest(): String {

        val requireField = """    <requireField>
        <name/>
        <chlType/>
        <mainCaps/>
        <main/>
        <ae/>
        <an/>
        <mainStreamQualityCaps/>
        <levelNote/>
    </requireField>"""

        val urlCommand = "queryNodeEncodeInfo"
        val requestTemplate =
            """<?xml version="1.0" encoding="UTF-8"?>%s"""
        val requestWithField =
            """<request version="1.0" systemType="NVMS-9000" clientType="MOBILE" url="%s">%s</request>"""
        // There is only one url slot here, so urlCommand is passed once, followed by the
        // requireField block placed inside the request element.
        val request = String.format(Locale.US, requestWithField, urlCommand, requireField)
        return String.format(Locale.US, requestTemplate, request)
    }

    override fun parseResponse(xml: String): Any? {

        val contentNode = selectFirstNode(xml, "content") ?: return null

        // The lambda fills the NVRBitStreamConfig created by newConfiguredElement from the content
        // node.
        return ParseContext(createDefaultContext(3)).newConfiguredElement(NVRBitStreamConfig::class.java) { it.fromXmlNode(contentNode) }

    }
}
