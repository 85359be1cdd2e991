/*
 * Sends a StopBrush POST with an empty body for deviceId through SupportUtils, and returns 0
 * without reading the reply.
 */
package calmelin

import connect.XmlCommand
import app.support.SupportUtils

class StopBrushRequest(
        val deviceId: String,
        index: Int
) : XmlCommand {

    override fun buildRequest(): String {

        val url = "StopBrush"
        val content = ""
        return SupportUtils.buildHttpPostRequest(deviceId, url, content)
    }

    override fun parseResponse(xml: String): Any {
        return 0
    }
}
