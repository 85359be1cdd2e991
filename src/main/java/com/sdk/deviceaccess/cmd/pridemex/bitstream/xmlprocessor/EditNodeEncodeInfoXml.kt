/*
 * Builds a bare editNodeEncodeInfo request whose body is the NVR bit stream config's XML, with
 * double-quoted attributes and no cmdContent wrapper, and reads the reply's error code.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor

import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.NVRBitStreamConfig
import connect.XmlCommand
import java.util.Locale

internal class EditNodeEncodeInfoXml(private val nvrBitStreamConfig: NVRBitStreamConfig) : XmlCommand {
    override fun buildRequest(): String {
        val cmd = "editNodeEncodeInfo"
        val configXmlString = """
            |${nvrBitStreamConfig.toXml()}
        """.trimMargin()
        val requestXml = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            cmd, configXmlString
        )
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", requestXml)
    }

    /**
     * The reply goes to CommandClient.parseErrorCode unchanged, and this class reads nothing else
     * from it.
     */
    override fun parseResponse(xml: String): Any? = command.CommandClient.parseErrorCode(xml)
}
