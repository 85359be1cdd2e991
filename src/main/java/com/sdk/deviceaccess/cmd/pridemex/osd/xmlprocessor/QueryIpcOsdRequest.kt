/*
 * Reads an IPC's image OSD configuration. The request is an HTTP POST to GetImageOsdConfig with an
 * empty body, built by SupportUtils. In the reply, the first config element is found and an
 * IPCImgOsdConfig is filled from it through parseXml.
 */
package com.sdk.deviceaccess.cmd.pridemex.osd.xmlprocessor

import com.sdk.deviceaccess.cmd.pridemex.osd.bean.IPCImgOsdConfig
import com.sdk.deviceaccess.xml.xmlparser.ParseContext
import com.sdk.deviceaccess.xml.xmlparser.createDefaultContext
import com.sdk.deviceaccess.xml.xmlparser.parseXml
import com.sdk.deviceaccess.xml.xmlparser.selectFirstNode
import app.support.SupportUtils
import connect.XmlCommand

class QueryIpcOsdRequest(
        val deviceId: String
) : XmlCommand {

    override fun buildRequest(): String {
        return SupportUtils.buildHttpPostRequest(deviceId, "GetImageOsdConfig", "")
    }

    /**
     * If the reply has no config element, null is returned and no parsing is done.
     */
    override fun parseResponse(xml: String): IPCImgOsdConfig? {
        val configNode = selectFirstNode(xml, "config")
        return configNode?.run {
            parseXml(ParseContext(createDefaultContext(2)), IPCImgOsdConfig::class.java) {
                fromXmlNode(this@run)
            }
        }
    }
}
