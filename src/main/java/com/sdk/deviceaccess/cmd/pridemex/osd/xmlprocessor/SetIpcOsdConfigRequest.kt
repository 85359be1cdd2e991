/*
 * Sends an IPC's image OSD configuration. The config's XML becomes the body of a SetImageOsdConfig
 * POST built by SupportUtils.
 */
package com.sdk.deviceaccess.cmd.pridemex.osd.xmlprocessor

import com.sdk.deviceaccess.cmd.pridemex.osd.bean.IPCImgOsdConfig
import app.support.SupportUtils
import connect.XmlCommand

//设置IPC摄像头OSD配置
class SetIpcOsdConfigRequest(
        val deviceId: String,
        val ipcOSDConfig: IPCImgOsdConfig
) : XmlCommand {

    override fun buildRequest(): String {
        val xmlContent = ipcOSDConfig.toXml()
        return SupportUtils.buildHttpPostRequest(deviceId, "SetImageOsdConfig", xmlContent)
    }

    /**
     * Returns 0 without reading the device's reply.
     */
    override fun parseResponse(xml: String): Int {
        return 0
    }
}
