/*
 * Sends a RunBrush POST with an empty body for deviceId through SupportUtils, and returns 0
 * without reading the reply.
 */
package calmelin

import connect.XmlCommand
import app.support.SupportUtils

class RunBrushRequest(
        val deviceId: String,
        index: Int
) : XmlCommand {

    override fun buildRequest(): String {
        val url = "RunBrush"
        val content = ""
        return SupportUtils.buildHttpPostRequest(deviceId, url, content)
    }

    override fun parseResponse(xml: String): Any? {
        return 0
    }

}
