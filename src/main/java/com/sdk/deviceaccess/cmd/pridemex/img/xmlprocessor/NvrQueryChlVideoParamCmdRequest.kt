/*
 * Queries one channel's video parameters with queryChlVideoParam and parses the reply into an
 * NVRImageConfig. The channel number becomes a channel GUID in the condition, and the request is
 * wrapped in cmdContent with single-quoted inner attributes.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.xmlprocessor

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.cmd.pridemex.img.bean.ConfigFileType
import com.sdk.deviceaccess.cmd.pridemex.img.bean.NVRImageConfig
import com.sdk.deviceaccess.xml.xmlparser.ParseContext
import com.sdk.deviceaccess.xml.xmlparser.createDefaultContext
import com.sdk.deviceaccess.xml.xmlparser.newConfiguredElement
import com.sdk.deviceaccess.xml.xmlparser.selectFirstNode
import connect.XmlCommand
import java.util.Locale

/**
 * [NvrQueryChlVideoParamCmdRequest]
 *
 * ---<br/>
 * **@param** [channelId] 通道号
 * **@param** [cfgFile] 配置文件类型
 * ---
 */
class NvrQueryChlVideoParamCmdRequest(
    private val channelId: Int,
    cfgFile: ConfigFileType = ConfigFileType.Normal
) : XmlCommand {
    private val command: String = "queryChlVideoParam"

    override fun buildRequest(): String {
        // trimMargin drops each line up to and including its "|" and removes the trailing blank
        // line. This leaves a leading newline followed by a condition element, with the GUID
        // string placed between literal braces in chlId.
        val content = "|\n            |\t<condition>\n\t\t    |       <chlId>{${GUID.getChannelGUID(channelId).GetGuidString()}}</chlId>\n\t        |   </condition>\n        ".trimMargin()
        val cmd = command
        val cmdStr = String.format(
            Locale.US,
            "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
            cmd,
            cmd,
            content)
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", cmdStr)
    }

    /**
     * Null when the reply has no content node; otherwise a fresh NVRImageConfig built with default
     * context 3.
     */
    override fun parseResponse(xml: String): Any? {
        return selectFirstNode(xml, "content")?.let {
            newConfiguredElement(ParseContext(createDefaultContext(3)), NVRImageConfig::class.java) {
                fromXmlNode(it)
            }
        }
    }

}
