/*
 * Builds the same sensors queryNodeList body as SensorListCommand but sends it as a bare request
 * element without the cmdContent wrapper. The reply is parsed with DeviceSensorInfo.deserialize.
 */
package app.device.request

import com.sdk.deviceaccess.devapi.result.DeviceSensorInfo
import connect.XmlCommand
import java.util.Locale

/**
 * 传感器查询命令。
 * 功能：查询设备的传感器列表信息，特殊 XML 格式。
 */
class SensorQueryCommand : XmlCommand {

    override fun buildRequest(): String {
        val innerXml = "<nodeType type=\"nodeType\">sensors</nodeType><condition></condition><requireField><chlType/><chlIndex/><name/></requireField>"
        val url = "queryNodeList"
        // The attributes here use double quotes, where the wrapped form uses single quotes.
        val xml = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            url, innerXml
        )
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", xml)
    }

    override fun parseResponse(xml: String): Any {
        return DeviceSensorInfo().deserialize(xml)
    }
}
