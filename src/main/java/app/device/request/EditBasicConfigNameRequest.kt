/*
 * Builds an editBasicCfg request that renames through basicConfig. The name is placed in a CDATA
 * section, so characters like & and < need no escaping, and any reply yields 0 without being
 * parsed.
 */
package app.device.request

import connect.XmlCommand
import java.util.Locale

// 编辑basicConfig名称（basicConfig方式）
class EditBasicConfigNameRequest(val cameraName: String) : XmlCommand {
    override fun buildRequest(): String {
        val inner = String.format(Locale.US, "<content><name><![CDATA[%s]]></name></content>", cameraName)
        val cmd = String.format(Locale.US, "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>", "editBasicCfg", inner)
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", cmd)
    }
    override fun parseResponse(xml: String): Any? {
        return 0
    }
}
