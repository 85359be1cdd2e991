/*
 * Sends an IPC bit-stream config to device devId as a SetVideoStreamConfig POST request, then
 * reads the errorCode attribute of the reply's config element.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor

import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.IPCBitStreamConfig
import com.sdk.deviceaccess.xml.xmlparser.selectFirstNode
import connect.XmlCommand
import app.support.SupportUtils
import net.melnerex.XmlUtils

class SetVideoStreamConfigProcessor(
    val devId: String,
    val ipcBitStreamConfig: IPCBitStreamConfig
) : XmlCommand {


    override fun buildRequest(): String {
        val cmdName = "SetVideoStreamConfig"

        val requestXml = ipcBitStreamConfig.toXml()

        return SupportUtils.buildHttpPostRequest(devId, cmdName, requestXml)
    }

    override fun parseResponse(xml: String): Any? {
        val node = selectFirstNode(xml, "config") ?: return -1

        // Gives -1 when config is missing or errorCode is not an integer; "0" yields 0.
        return XmlUtils.getAttributeValue(node, "errorCode").toIntOrNull() ?: -1
    }
}
