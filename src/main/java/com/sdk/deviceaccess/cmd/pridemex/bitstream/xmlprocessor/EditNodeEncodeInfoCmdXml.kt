/*
 * Builds an editNodeEncodeInfo request that holds the NVR bit stream config's XML inside a
 * cmdContent wrapper, and reads the reply's error code.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor

import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.NVRBitStreamConfig
import connect.XmlCommand
import java.util.Locale

class EditNodeEncodeInfoCmdXml(private val nvrBitStreamConfig: NVRBitStreamConfig) : XmlCommand {
    override fun buildRequest(): String {
        val cmd = "editNodeEncodeInfo"
        // trimMargin drops the blank first and last lines and the margin up to the pipe, so the
        // config XML becomes the whole body.
        val configXmlString = """
            |${nvrBitStreamConfig.toXml()}
        """.trimMargin()
        val requestXml = String.format(
            Locale.US,
            "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
            cmd, cmd, configXmlString
        )
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", requestXml)
    }

    override fun parseResponse(xml: String): Any? = command.CommandClient.parseErrorCode(xml)
}
