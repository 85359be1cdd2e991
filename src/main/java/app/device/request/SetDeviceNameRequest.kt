/*
 * Builds the same SetDeviceInfo call as SetDeviceInfoRequest: the name goes into a CDATA
 * deviceName element posted through SupportUtils.buildHttpPostRequest, and any reply returns 0.
 */
package app.device.request

import app.support.SupportUtils
import connect.XmlCommand
import java.util.Locale

// 设置设备名称
class SetDeviceNameRequest(val deviceId: String, devIndex: Int, val deviceName: String) : XmlCommand {
    override fun buildRequest(): String {
        val deviceNameXml= String.format(Locale.US, "<deviceName type=\"string\"><![CDATA[%s]]></deviceName>",deviceName)
        return SupportUtils.buildHttpPostRequest(deviceId, "SetDeviceInfo", deviceNameXml)
    }
    override fun parseResponse(xml: String): Any? {
        return 0
    }
}
