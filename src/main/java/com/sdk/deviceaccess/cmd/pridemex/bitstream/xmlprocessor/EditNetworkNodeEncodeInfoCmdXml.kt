/*
 * Builds an editNetworkNodeEncodeInfo request carrying the NVR bit stream config's XML inside an
 * outer request whose cmdContent names the same command, and reads the reply's error code.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor

import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.NVRBitStreamConfig
import connect.XmlCommand
import java.util.Locale

internal class EditNetworkNodeEncodeInfoCmdXml(private val nvrBitStreamConfig: NVRBitStreamConfig) : XmlCommand {
    override fun buildRequest(): String {
        val cmd = "editNetworkNodeEncodeInfo"
        val configXmlString = """
            |${nvrBitStreamConfig.toXml()}
        """.trimMargin()
        // The command name fills two placeholders: the cmdUrl attribute and the inner request's
        // url.
        val requestXml = String.format(
            Locale.US,
            "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
            cmd, cmd, configXmlString
        )
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", requestXml)
    }

    override fun parseResponse(xml: String): Any? =
        command.CommandClient.parseErrorCode(xml)
}
