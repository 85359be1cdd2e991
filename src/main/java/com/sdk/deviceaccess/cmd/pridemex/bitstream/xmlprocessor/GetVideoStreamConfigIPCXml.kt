/*
 * Requests an IPC device's video stream config through a GetVideoStreamConfig HTTP POST with an
 * empty body. It then fills an IPCBitStreamConfig from the first config element of the reply.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor

import app.support.SupportUtils
import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.IPCBitStreamConfig
import com.sdk.deviceaccess.xml.xmlparser.ParseContext
import com.sdk.deviceaccess.xml.xmlparser.createDefaultContext
import com.sdk.deviceaccess.xml.xmlparser.parseXml
import com.sdk.deviceaccess.xml.xmlparser.selectFirstNode
import connect.XmlCommand

internal class GetVideoStreamConfigIPCXml(private val devId: String) : XmlCommand {
    override fun buildRequest(): String = SupportUtils.buildHttpPostRequest(devId, "GetVideoStreamConfig", "")

    override fun parseResponse(xml: String): IPCBitStreamConfig? =
        selectFirstNode(xml, tag = "config")?.let { node ->
            val context = ParseContext(createDefaultContext(3))
            // The block calls fromXmlNode on its receiver, which is the config being built,
            // passing the selected node.
            context.parseXml<IPCBitStreamConfig>(clazz = IPCBitStreamConfig::class.java) {
                fromXmlNode(node)
            }
        }
}
