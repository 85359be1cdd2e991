/*
 * Sends the same white light alarm output query as the cmdContent variant, but in a single request
 * envelope with url queryWhiteLightAlarmOutCfg. It reads the reply's first <param> element into a
 * LightAlarmConfig.
 */
package calmelin

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.devapi.result.LightAlarmConfig
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

class QueryWhiteLightAlarmRequest(deviceId: String, private val channelId: Int) : XmlCommand {
    override fun buildRequest(): String {
        // The channel is given as a braced null GUID whose Data1 is channelId, and requireField
        // param asks for the settings block.
        val prms = String.format(
            Locale.US,
            "<condition><chlId>{%s}</chlId></condition>" +
                "<requireField><param></param></requireField>",
            GUID.GetNullGUID().also { it.Data1 = channelId.toLong() }.GetGuidString()
        )
        val request = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">" + "%s" + "</request>",
            "queryWhiteLightAlarmOutCfg", prms)

        return String.format(Locale.US,"<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", request)
    }

    override fun parseResponse(xml: String): Any {
        val info = LightAlarmConfig()
        val param = XmlUtils.parseElementsByTag(xml, "param")
        // If the element list is null or empty, no node is read and all fields keep their
        // defaults.
        if(param != null && param.item(0) != null) {
            val nodes = param.item(0).childNodes
            val count = nodes.length
            for (i in 0 until count) {
                val tmpNode = nodes.item(i)
                // A switch is true only for the exact text "true", so "TRUE" or "1" give false. A
                // bad durationTime or a tag with no text is logged and skipped, and the loop
                // continues.
                try {
                    val nodeName = tmpNode.nodeName
                    when (nodeName) {
                        "lightSwitch" -> info.switchType = tmpNode.firstChild.nodeValue == "true"   //开关类型：true - ON，false - OFF
                        "durationTime" -> info.durationTime = tmpNode.firstChild.nodeValue.toInt()
                        "frequencyType" -> info.frequency = tmpNode.firstChild.nodeValue
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return info
    }
}
