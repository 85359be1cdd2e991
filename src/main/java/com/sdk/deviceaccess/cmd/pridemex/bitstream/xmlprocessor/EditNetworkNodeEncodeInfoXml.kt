/*
 * Builds a bare editNetworkNodeEncodeInfo request with the NVR bit stream config's XML as its body
 * and no cmdContent wrapper, and reads the reply's error code.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor

import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.NVRBitStreamConfig
import connect.XmlCommand
import java.util.Locale

internal class EditNetworkNodeEncodeInfoXml(private val nvrBitStreamConfig: NVRBitStreamConfig) : XmlCommand {
    override fun buildRequest(): String {
        val cmd = "editNetworkNodeEncodeInfo"
        val configXmlString = """
            |${nvrBitStreamConfig.toXml()}
        """.trimMargin()
        val requestXml = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            cmd, configXmlString
        )
        // The XML declaration is prepended last, so it comes before the root request element.
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", requestXml)
    }

    override fun parseResponse(xml: String): Any? = command.CommandClient.parseErrorCode(xml)
}
