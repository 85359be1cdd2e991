/*
 * Builds the queryNetworkNodeEncodeInfo request and turns the device's reply into an
 * NVRBitStreamConfig. The request asks for name, chlType, subCaps, sub, subStreamQualityCaps and
 * levelNote. buildRequest and parseResponse share no state, so either can be called alone.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor

import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.NVRBitStreamConfig
import com.sdk.deviceaccess.xml.xmlparser.ParseContext
import com.sdk.deviceaccess.xml.xmlparser.createDefaultContext
import com.sdk.deviceaccess.xml.xmlparser.newConfiguredElement
import com.sdk.deviceaccess.xml.xmlparser.selectFirstNode
import connect.XmlCommand
import java.util.Locale

class QueryNetworkNodeEncodeInfoProcessor : XmlCommand {
    override fun buildRequest(): String {
        val requireField = """    <requireField>
    <name/>
    <chlType/>
    <subCaps/>
    <sub/>
    <subStreamQualityCaps/>
    <levelNote/>
    </requireField>"""

        val urlCommand = "queryNetworkNodeEncodeInfo"
        val requestTemplate = """<?xml version="1.0" encoding="UTF-8"?>%s"""
        val requestWithField =
            """<request version="1.0" systemType="NVMS-9000" clientType="MOBILE" url="%s">%s</request>"""

        // The inner request element is filled first, with the url and then the requireField block,
        // and only then wrapped after the XML declaration.
        val request = String.format(Locale.US, requestWithField, urlCommand, requireField)

        return String.format(Locale.US, requestTemplate, request)
    }

    override fun parseResponse(xml: String): Any? {

        // A reply without a content element gives null.
        val contentNode = selectFirstNode(xml, "content") ?: return null

        return ParseContext(createDefaultContext(3)).newConfiguredElement(NVRBitStreamConfig::class.java) { it.fromXmlNode(contentNode) }

    }
}
