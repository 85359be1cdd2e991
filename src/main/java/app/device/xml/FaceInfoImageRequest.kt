/*
 * Builds an XML request for one face image of a person, identified by personnalId, and turns the
 * device's reply into a LibBaseImage. buildRequest makes a single condition element and sends it
 * down one of two paths: when isWrapRequest is true it wraps the condition in a full XML request
 * envelope itself; otherwise it hands the condition and deviceId to
 * SupportUtils.buildHttpPostRequest. parseResponse reads fields from the first response element
 * only.
 */
package app.device.xml

import com.sdk.deviceaccess.bean.LibBaseImage
import connect.XmlCommand
import net.melnerex.XmlUtils
import app.support.SupportUtils
import java.util.Locale

class FaceInfoImageRequest(
    @JvmField val deviceId: String,
    @JvmField val isWrapRequest: Boolean,
    @JvmField val personnalId: Int
) : XmlCommand {

    override fun buildRequest(): String {
        // Index is always 1. Locale.US keeps the digits ASCII, so personnalId 42 gives
        // "<condition><id>42</id><index>1</index></condition>".
        val condition = String.format(
            Locale.US,
            "<condition><id>%d</id><index>1</index></condition>",
            personnalId
        )
        return if (isWrapRequest) {
            val url = "requestFacePersonnalInfoImage"
            String.format(
                Locale.US,
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
                String.format(
                    Locale.US,
                    "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
                    url,
                    condition
                )
            )
        } else {
            SupportUtils.buildHttpPostRequest(
                deviceId,
                "requestFacePersonnalInfoImage",
                condition
            )
        }
    }

    override fun parseResponse(xml: String): LibBaseImage? {
        val nodeList = XmlUtils.parseElementsByTag(xml, "response")
        val response = nodeList?.item(0)
        // A missing element or non-numeric text falls back to "" or 0, so a LibBaseImage is still
        // returned for an empty reply.
        val content = XmlUtils.findFirstElement(response, "content")?.textContent ?: ""
        val width = XmlUtils.findFirstElement(response, "width")?.textContent?.toIntOrNull() ?: 0
        val height = XmlUtils.findFirstElement(response, "height")?.textContent?.toIntOrNull() ?: 0
        val dataLen = XmlUtils.findFirstElement(response, "dataLen")?.textContent?.toIntOrNull() ?: 0
        return LibBaseImage(content, dataLen, width, height)
    }
}
