/*
 * Asks an IPC device for its stream capabilities through a GetStreamCaps HTTP POST request with an
 * empty body. It then parses the first config element of the reply into an IPCBitStreamConfig.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor

import app.support.SupportUtils
import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.IPCBitStreamConfig
import com.sdk.deviceaccess.xml.xmlparser.ParseContext
import com.sdk.deviceaccess.xml.xmlparser.createDefaultContext
import com.sdk.deviceaccess.xml.xmlparser.parseXml
import com.sdk.deviceaccess.xml.xmlparser.selectFirstNode
import connect.XmlCommand

internal class GetStreamCapsIPCXml(private val devId: String) : XmlCommand {
    override fun buildRequest(): String = SupportUtils.buildHttpPostRequest(devId, "GetStreamCaps", "")

    override fun parseResponse(xml: String): IPCBitStreamConfig? =
        selectFirstNode(xml, tag = "config")?.let { node ->
            val context = ParseContext(createDefaultContext(3))
            context.parseXml<IPCBitStreamConfig>(clazz = IPCBitStreamConfig::class.java) {
                fromXmlNode(node)
            }
        }
}
