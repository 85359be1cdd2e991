/*
 * Produces the IPC FormatSdCard POST through SupportUtils.buildHttpPostRequest for this device id.
 * It sends an sdCardInfo body with picPercent fixed at 10. parseResponse returns 0 without reading
 * the reply.
 */
package calmelin

import connect.XmlCommand
import app.support.SupportUtils

/**
 * IPC格式化SD卡。
 */
class FormatSdCardRequest(val deviceId: String, userName: String, password: String) : XmlCommand {

    override fun buildRequest(): String {
        val xmlMethod = "FormatSdCard"
        val xmlContent = "<sdCardInfo>" +
                "<picPercent>10</picPercent>" +
                "</sdCardInfo>"

        return SupportUtils.buildHttpPostRequest(deviceId, xmlMethod, xmlContent)
    }

    override fun parseResponse(xml: String): Any? {
        return 0
    }
}
