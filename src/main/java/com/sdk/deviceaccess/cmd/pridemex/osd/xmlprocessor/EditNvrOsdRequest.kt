/*
 * Builds the same editIPChlORChlOSD set request, but puts the config XML straight into one request
 * element with double-quoted attributes and no cmdContent envelope.
 */
package com.sdk.deviceaccess.cmd.pridemex.osd.xmlprocessor

import com.sdk.deviceaccess.cmd.pridemex.osd.bean.NVROsdConfig
import connect.XmlCommand

//设置nvr通道OSD信息
class EditNvrOsdRequest(
        val nvrOsdConfig: NVROsdConfig
) : XmlCommand {

    override fun buildRequest(): String {
        val innerContent = nvrOsdConfig.toXml()
        val cmdContent =
                "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"editIPChlORChlOSD\">$innerContent</request>"
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>$cmdContent"

    }

    /**
     * The reply is ignored and 0 is returned.
     */
    override fun parseResponse(xml: String): Int {
        return 0
    }
}
