/*
 * Builds a queryNodeList request for nodes of type sensors, asking for chlType, chlIndex and name,
 * wrapped in the cmdContent envelope. The whole reply is handed to DeviceSensorInfo.deserialize.
 */
package app.device.request

import com.sdk.deviceaccess.devapi.result.DeviceSensorInfo
import connect.XmlCommand
import java.util.Locale

/**
 * 传感器列表查询命令。
 * 功能：查询传感器列表信息。
 */
class SensorListCommand : XmlCommand {

    override fun buildRequest(): String {
        val url = "queryNodeList"
        val innerXml = "<nodeType type=\"nodeType\">sensors</nodeType><condition></condition><requireField><chlType/><chlIndex/><name/></requireField>"
        // This form wraps the request in cmdContent, with the URL repeated in cmdUrl and in the
        // inner url attribute.
        val outerXml = String.format(
            Locale.US,
            "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
            url, url, innerXml
        )
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", outerXml)
    }

    override fun parseResponse(xml: String): Any {
        return DeviceSensorInfo().deserialize(xml)
    }
}
