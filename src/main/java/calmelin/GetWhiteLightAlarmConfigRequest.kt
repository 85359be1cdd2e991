/*
 * Sends an empty "GetWhiteLightAlarmOutConfig" POST for the stored deviceId and reads the first
 * whiteLightAlarmOut element of the reply into a LightAlarmConfig.
 */
package calmelin

import com.sdk.deviceaccess.devapi.result.LightAlarmConfig
import app.support.SupportUtils
import connect.XmlCommand
import net.melnerex.XmlUtils

class GetWhiteLightAlarmConfigRequest(private val deviceId: String, channelId: Int) : XmlCommand {
    override fun buildRequest(): String {
        return SupportUtils.buildHttpPostRequest(deviceId, "GetWhiteLightAlarmOutConfig", "")
    }

    override fun parseResponse(xml: String): Any {
        val info = LightAlarmConfig()
        // Only the first matching element is read. Its child nodes are matched by name, and any
        // other node, such as a whitespace text node, is skipped.
        val param = XmlUtils.parseElementsByTag(xml, "whiteLightAlarmOut")
        if(param != null) {
            val nodes = param.item(0).childNodes
            val count = nodes.length
            for (i in 0 until count) {
                val tmpNode = nodes.item(i)
                // Each node has its own try block, so an empty tag or a durationTime like "abc"
                // only logs a stack trace. That field keeps its default and the loop goes on with
                // the next node.
                try {
                    val nodeName = tmpNode.nodeName
                    when (nodeName) {
                        "switch" -> info.switchType = tmpNode.firstChild.nodeValue == "true"   //开关类型：true - ON，false - OFF
                        "durationTime" -> info.durationTime = tmpNode.firstChild.nodeValue.toInt()
                        "frequency" -> info.frequency = tmpNode.firstChild.nodeValue
                    }
                } catch (e: Exception) {
                    e.printStackTrace();
                }
            }
        }
        // If no element list is returned, the result is a LightAlarmConfig with all fields left at
        // their defaults.
        return info
    }
}
