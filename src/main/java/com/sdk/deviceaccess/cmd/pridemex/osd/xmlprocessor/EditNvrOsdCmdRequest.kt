/*
 * Builds the request that sets an NVR channel's OSD. The config XML goes inside an inner request
 * for editIPChlORChlOSD, which is wrapped in a cmdContent envelope and preceded by an XML
 * declaration.
 */
package com.sdk.deviceaccess.cmd.pridemex.osd.xmlprocessor

import com.sdk.deviceaccess.cmd.pridemex.osd.bean.NVROsdConfig
import connect.XmlCommand

//设置NVR通道OSD配置
class EditNvrOsdCmdRequest(
        val nvrOsdConfig: NVROsdConfig
) : XmlCommand {

    override fun buildRequest(): String {
        val innerContent =
                "<request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='editIPChlORChlOSD'>${nvrOsdConfig.toXml()}</request>"
        val cmdContent =
                "<request><cmdContent cmdUrl=\"editIPChlORChlOSD\">$innerContent</cmdContent></request>"
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>$cmdContent"
    }

    /**
     * Returns 0 whatever the device replies; the response text is not read.
     */
    override fun parseResponse(xml: String): Int {
        return 0
    }
}
