/*
 * Builds an editChlVideoParam request that carries the NVRImageConfig's XML directly under the
 * request element, without the cmdContent wrapper of NvrEditChlVideoParamCmdRequest.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.xmlprocessor

import com.sdk.deviceaccess.cmd.pridemex.img.bean.NVRImageConfig
import connect.XmlCommand
import java.util.Locale

/**
 * [NvrEditChlVideoParamRequest]
 *
 * ---<br/>
 * **@param** [nvrImageConfig]  <br/>
 * ---
 */
class NvrEditChlVideoParamRequest(val nvrImageConfig: NVRImageConfig) : XmlCommand {
    override fun buildRequest(): String {
        val cmdstr = "editChlVideoParam"
        // toXml runs at build time, so edits made to the config before this call appear in the
        // request.
        val context = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            cmdstr,
            nvrImageConfig.toXml()
        )
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", context)
    }

    /**
     * Always 0; the reply is ignored.
     */
    override fun parseResponse(xml: String): Any? {
        return 0

    }

}
