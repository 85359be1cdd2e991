/*
 * Builds an HTTP POST request asking one device for the configuration of the alarm output at a
 * given position, then turns the XML reply into a list of ManualAlarmConfig. Only the first
 * alarmOut element is read, so the list holds zero or one entry.
 */
package calmelin

import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import connect.XmlCommand
import app.support.SupportUtils
import net.melnerex.XmlUtils

class AlarmOutConfigQuery(
    val deviceId: String,
    val position: Int) : XmlCommand {
    override fun buildRequest(): String {
        val strSubmitCmd = ""
        // The body is empty and the position goes in the path, e.g. position 3 gives
        // GetAlarmOutConfig/3.
        return SupportUtils.buildHttpPostRequest(deviceId, "GetAlarmOutConfig/" + position, strSubmitCmd)
    }

    override fun parseResponse(xml: String): Any {
        val alarmList = ArrayList<ManualAlarmConfig>()
        // A reply with no alarmOut element gives an empty list instead of an error.
        val nodeContent =
            XmlUtils.parseElementsByTag(xml, "alarmOut")?.item(0) ?: return alarmList
        val nodeInfos = nodeContent.childNodes
        val manualAlarm = ManualAlarmConfig()
        for (count in 0 until nodeInfos.length) {
            val info = nodeInfos.item(count)
            when (info.nodeName) {
                "id" -> manualAlarm.id = info.firstChild.nodeValue                 // 获取 ID
                "alarmOutName" -> manualAlarm.name = info.firstChild?.nodeValue ?: ""       // 获取名称
                "manualSwitch" -> manualAlarm.bSwitch = info.firstChild.nodeValue == "true" // 获取开关状态
            }
        }
        // The name is copied into alarmName, and the entry is marked online and given the queried
        // position.
        manualAlarm.alarmName = manualAlarm.name
        manualAlarm.onlineStatus = true
        manualAlarm.position = position
        alarmList.add(manualAlarm)
        return alarmList
    }
}
