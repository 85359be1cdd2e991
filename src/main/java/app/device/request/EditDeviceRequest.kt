/*
 * Builds an editDev request that renames the device whose id is a GUID derived from devIndex. The
 * name is XML-escaped into the plain NVMS-9000 envelope, and the reply yields 0.
 */
package app.device.request

import com.sdk.common.datadefine.mediautils.bean.GUID
import connect.XmlCommand
import java.util.Locale

// 编辑设备信息
class EditDeviceRequest(deviceId: String, val devIndex: Int, val deviceName: String) : XmlCommand {
    override fun buildRequest(): String {
        val guid = GUID.GetNullGUID()
        // Only Data1 of a null GUID is set, so the braced id encodes devIndex alone.
        guid.Data1 = devIndex.toLong()
        // 名称按XML转义，避免破坏请求结构
        val escapedName = deviceName.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        val inner = String.format(Locale.US, "<content>\n<id>{%s}</id>\n<name>%s</name>\n</content>",
            guid.GetGuidString(), escapedName)
        val cmd = String.format(Locale.US, "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            "editDev", inner)
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", cmd)
    }
    override fun parseResponse(xml: String): Any? {
        return 0
    }
}
