/*
 * Builds the same editDev rename as the plain request but nests it in a cmdContent wrapper. The
 * GUID id is taken from devIndex through Data1, and the reply returns 0 without being parsed.
 */
package app.device.request

import com.sdk.common.datadefine.mediautils.bean.GUID
import connect.XmlCommand
import java.util.Locale

// 修改设备名称（cmd方式）
class EditDeviceWithCmdRequest(deviceId: String, val devIndex: Int, val deviceName: String) : XmlCommand {
    override fun buildRequest(): String {
        val guid = GUID.GetNullGUID()
        guid.Data1 = devIndex.toLong()
        // 名称按XML转义，避免破坏请求结构
        val escapedName = deviceName.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        // escapedName replaced & first, so the & of the &lt; and &gt; entities is not escaped
        // again; for example a<b&c becomes a&lt;b&amp;c.
        val inner = String.format(Locale.US,
            "<content>\n<id>{%s}</id>\n<name>%s</name>\n</content>",
            guid.GetGuidString(), escapedName)
        val cmdBody = String.format(Locale.US,
            "<request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request>",
            "editDev", inner)
        val cmd = String.format(Locale.US, "<request><cmdContent cmdUrl=\"%s\">%s</cmdContent></request>", "editDev", cmdBody)
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", cmd)
    }
    override fun parseResponse(xml: String): Any? {
        return 0
    }
}
