/*
 * Wraps the device name in a CDATA deviceName string element and passes it to
 * SupportUtils.buildHttpPostRequest with the device id and the SetDeviceInfo action; replies
 * return 0.
 */
package app.device.request

import app.support.SupportUtils
import connect.XmlCommand
import java.util.Locale

// 设置设备名称
class SetDeviceInfoRequest(val deviceId: String, val deviceName: String) : XmlCommand {
    override fun buildRequest(): String {
        val deviceNameXml= String.format(Locale.US, "<deviceName type=\"string\"><![CDATA[%s]]></deviceName>",deviceName)
        return SupportUtils.buildHttpPostRequest(deviceId, "SetDeviceInfo", deviceNameXml)
    }
    override fun parseResponse(xml: String): Any? {
        return 0
    }
}
