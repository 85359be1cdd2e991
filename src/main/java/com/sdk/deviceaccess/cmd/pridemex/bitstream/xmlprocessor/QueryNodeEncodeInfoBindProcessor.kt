/*
 * Builds a queryNodeEncodeInfo request for name, chlType, mainCaps, main, ae, an,
 * mainStreamQualityCaps and levelNote, and parses the reply's content element into an
 * NVRBitStreamConfig. The request is nested inside an outer request's cmdContent element.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor

import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.NVRBitStreamConfig
import com.sdk.deviceaccess.xml.xmlparser.ParseContext
import com.sdk.deviceaccess.xml.xmlparser.createDefaultContext
import com.sdk.deviceaccess.xml.xmlparser.newConfiguredElement
import com.sdk.deviceaccess.xml.xmlparser.selectFirstNode
import connect.XmlCommand
import java.util.Locale

class QueryNodeEncodeInfoBindProcessor : XmlCommand {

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
            """<request><cmdContent cmdUrl="%s"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>"""

        // urlCommand is passed twice because the template has two url slots before the field list,
        // giving cmdContent cmdUrl="queryNodeEncodeInfo" and an inner url='queryNodeEncodeInfo'.
        val request = String.format(Locale.US, requestWithField, urlCommand, urlCommand, requireField)

        return String.format(Locale.US, requestTemplate, request)
    }

    override fun parseResponse(xml: String): Any? {

        // A reply with no content element yields null instead of a config.
        val contentNode = selectFirstNode(xml, "content") ?: return null

        return ParseContext(createDefaultContext(3)).newConfiguredElement(NVRBitStreamConfig::class.java) { it.fromXmlNode(contentNode) }

    }
}
