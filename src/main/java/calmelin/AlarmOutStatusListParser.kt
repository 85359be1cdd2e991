/*
 * Requests the status of a device's alarm outputs and parses the reply into ManualAlarmConfig
 * entries. buildRequest sends getAlarmOutStatus with empty content inside a cmdContent envelope.
 * parseResponse walks the item children of the first content element and builds one entry per item
 * from its id attribute and its name, switch, delay and onlineStatus children.
 */
package calmelin

import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import connect.XmlCommand
import java.util.Locale
import org.w3c.dom.Element
import net.melnerex.XmlUtils

class AlarmOutStatusListParser : XmlCommand {
    override fun buildRequest(): String {
        // No parameters are sent, so the content slot is empty.
        val intentUrl = String.format(Locale.US,
            "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
            *arrayOf("getAlarmOutStatus", "getAlarmOutStatus", "")
        )
        return String.format(Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", *arrayOf(intentUrl)
        )
    }

    override fun parseResponse(xml: String): Any {
        val alarmList = ArrayList<ManualAlarmConfig>()

        // A reply with no content element, or an empty one, gives an empty list.
        val nodeContent =
            XmlUtils.parseElementsByTag(xml, "content")?.item(0) ?: return alarmList
        if (!nodeContent.hasChildNodes()) {
            return alarmList
        }
        val nodeInfos = nodeContent.childNodes
        for (index in 0 until nodeInfos.length) {
            val nodeItem = nodeInfos.item(index)
            // Only item children are read, so text nodes and other elements between them are
            // skipped.
            if (!nodeItem.nodeName.equals("item")) {
                continue
            }
            val manualAlarm = ManualAlarmConfig()
            // The id comes from the item's id attribute, not from a child element.
            val alarmId = (nodeItem as Element).getAttribute("id")
            manualAlarm.id = alarmId
            if (nodeItem.hasChildNodes()) {
                val infos = nodeItem.childNodes
                val size = infos.length
                for (count in 0 until size) {
                    val info = infos.item(count)
                    when (info.nodeName) {
                        "name" -> {
                            // An empty name element has no text child, so the name falls back to
                            // an empty string.
                            val name = info.firstChild?.nodeValue ?: ""
                            manualAlarm.name = name
                        }

                        "switch" -> {
                            // Any text other than exactly true, such as TRUE or 1, is read as off.
                            val bSwitch = info.firstChild.nodeValue
                            manualAlarm.bSwitch = bSwitch == "true"
                        }

                        "delay" -> {
                            if (info.hasChildNodes()) {
                                val delays = info.childNodes
                                // Clearing first means a delay element replaces whatever
                                // delayEnums held before.
                                manualAlarm.delayEnums.clear()
                                for (enumCount in 0 until delays.length) {
                                    val delayEnum = delays.item(enumCount)
                                    if (delayEnum.nodeName == "enum") {
                                        // Only the enum whose text is Auto supplies min and max.
                                        // Each bound goes through toIntOrNull, so max="600" gives
                                        // 600, and a missing or non-numeric value gives null.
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
                                        // Every enum text, Auto included, is appended to
                                        // delayEnums in document order.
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
                // An entry is added only when its item has child nodes, so a childless item is
                // dropped.
                alarmList.add(manualAlarm)
            }
        }

        return alarmList
    }
}
