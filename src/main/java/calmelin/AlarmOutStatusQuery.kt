/*
 * Asks a device for the status of its alarm outputs with a bare request element, with no
 * cmdContent envelope, and parses the reply into ManualAlarmConfig entries. parseResponse takes
 * the first content element and, for each item child, reads the id attribute and then the name,
 * switch, delay and onlineStatus children into one entry.
 */
package calmelin

import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import connect.XmlCommand
import java.util.Locale
import org.w3c.dom.Element
import net.melnerex.XmlUtils

class AlarmOutStatusQuery : XmlCommand {
    override fun buildRequest(): String {
        // The url is getAlarmOutStatus and the content slot is left empty.
        val intentUrl = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            *arrayOf("getAlarmOutStatus", "")
        )
        return String.format(
            Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", *arrayOf(intentUrl)
        )
    }

    override fun parseResponse(xml: String): Any {
        val alarmList = ArrayList<ManualAlarmConfig>()

        // A missing or childless content element returns the empty list at once.
        val nodeContent =
            XmlUtils.parseElementsByTag(xml, "content")?.item(0) ?: return alarmList
        if (!nodeContent.hasChildNodes()) {
            return alarmList
        }
        val nodeInfos = nodeContent.childNodes
        for (index in 0 until nodeInfos.length) {
            val nodeItem = nodeInfos.item(index)
            // Non-item nodes, including whitespace text between elements, are skipped.
            if (!nodeItem.nodeName.equals("item")) {
                continue
            }
            val manualAlarm = ManualAlarmConfig()
            // The cast depends on the node named item being an element, and the id is read from
            // its attribute.
            val alarmId = (nodeItem as Element).getAttribute("id")
            manualAlarm.id = alarmId
            if (nodeItem.hasChildNodes()) {
                val infos = nodeItem.childNodes
                val size = infos.length
                for (count in 0 until size) {
                    val info = infos.item(count)
                    when (info.nodeName) {
                        "name" -> {
                            // When the name element holds no text, the name becomes an empty
                            // string.
                            val name = info.firstChild?.nodeValue ?: ""
                            manualAlarm.name = name
                        }

                        "switch" -> {
                            val bSwitch = info.firstChild.nodeValue
                            // The switch is on only for the exact text true.
                            manualAlarm.bSwitch = bSwitch == "true"
                        }

                        "delay" -> {
                            if (info.hasChildNodes()) {
                                val delays = info.childNodes
                                // Clearing first means the enums listed in this reply replace any
                                // earlier values.
                                manualAlarm.delayEnums.clear()
                                for (enumCount in 0 until delays.length) {
                                    val delayEnum = delays.item(enumCount)
                                    if (delayEnum.nodeName == "enum") {
                                        // Bounds are taken only from the Auto enum. For example,
                                        // min="5" gives 5, while a missing or non-numeric
                                        // attribute gives null through toIntOrNull.
                                        if ("Auto" == delayEnum.firstChild.nodeValue) {
                                            val max = (delayEnum as Element).getAttribute("max")
                                            if (max != null) {
                                                manualAlarm.max = max.toIntOrNull()
                                            }
                                            val min = (delayEnum as Element).getAttribute("min")
                                            if (min != null) {
                                                manualAlarm.min = min.toIntOrNull()
                                            }
                                        }
                                        // Each enum's text is appended whether or not it is Auto.
                                        manualAlarm.delayEnums.add(delayEnum.firstChild.nodeValue)
                                    }
                                }
                            }
                        }

                        "onlineStatus" -> {
                            manualAlarm.onlineStatus = info.firstChild.nodeValue == "true"
                        }
                    }
                }
                // Items without child nodes never reach the list.
                alarmList.add(manualAlarm)
            }
        }

        return alarmList
    }
}
