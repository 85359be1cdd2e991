/*
 * Queries a device's alarm-output status and writes it back into the caller's ManualAlarmConfig
 * list. buildRequest sends a GetAlarmStatus POST with an empty body through SupportUtils.
 * parseResponse reads the first alarmOutStatusInfo element and matches each ioOutAlarm child to a
 * config through findConfig. It sets that config's bSwitch in place and returns the same list
 * object, so the caller's own list holds the result.
 */
package calmelin

import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import connect.XmlCommand
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import app.support.SupportUtils
import net.melnerex.XmlUtils

class AlarmOutStatusIpcQuery(
        val deviceId: String,
        val alarmConfigs: MutableList<ManualAlarmConfig>?
) : XmlCommand {

    override fun buildRequest(): String {

        val url = "GetAlarmStatus"
        val content = ""
        return SupportUtils.buildHttpPostRequest(deviceId, url, content)
    }

    override fun parseResponse(xml: String): Any? {

        val doc: NodeList? = XmlUtils.parseElementsByTag(xml, "alarmOutStatusInfo")

        // A null alarmConfigs skips parsing entirely, and parseResponse then returns null.
        alarmConfigs?.let {
            doc?.item(0)?.apply {
                //  遍历 doc 的所有子节点
                val children = childNodes
                for (i in 0 until children.length) {
                    val n = children.item(i)
                    var bSwitch: Boolean

                    if (n.nodeName == "ioOutAlarm") {
                        // 找到alarm 并设置状态。
                        val config = findConfig(it, n)
                        config?.apply {
                            // Only the exact text "true" switches on; any other text, including
                            // "TRUE", stores false.
                            this.bSwitch = n.firstChild.nodeValue == "true"
                        }
                    }
                }
            }
        }

        return alarmConfigs
    }

    private fun findConfig(alarmConfigs: MutableList<ManualAlarmConfig>, n: Node): ManualAlarmConfig? {

        return alarmConfigs.find {
            try {
                val inId = n.attributes.getNamedItem("id").nodeValue.toInt()
                val outId = it.id.toInt()
                // Response ids are one higher than config ids: config id "0" matches ioOutAlarm
                // id="1".
                outId + 1 == inId
            } catch (e: Exception) {
                false
            }
        }
    }
}
