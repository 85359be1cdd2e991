/*
 * Sets the channel name shown in the image OSD. The name goes into CDATA under
 * imageOsd/channelName, marked maxLen 18, and is posted as SetImageOsdConfig through
 * SupportUtils.buildHttpPostRequest; replies return 0.
 */
package app.device.request

import app.support.SupportUtils
import connect.XmlCommand
import java.util.Locale

// 设置图像OSD
class SetImageOsdRequest(val deviceId: String, val channelName: String) : XmlCommand {
    override fun buildRequest(): String {
        val name= String.format(Locale.US, "<imageOsd><channelName><name type=\"string\" maxLen=\"18\"><![CDATA[%s]]></name></channelName></imageOsd>",channelName)
        return SupportUtils.buildHttpPostRequest(deviceId, "SetImageOsdConfig", name)
    }
    override fun parseResponse(xml: String): Any? {
        return 0
    }
}
