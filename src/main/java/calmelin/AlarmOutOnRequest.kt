/*
 * Builds the XML command that switches one alarm output on, in the same cmdContent envelope used
 * for switching off, and adds a hold time when the config has a non-zero duration.
 */
package calmelin

import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import connect.XmlCommand
import java.util.Locale

class AlarmOutOnRequest(
    deviceId: String, val manualAlarmConfig: ManualAlarmConfig
) : XmlCommand {
    override fun buildRequest(): String {

        // A null or zero duration leaves out the holdTime element. For example, duration 30 gives
        // <holdTime>30</holdTime>, which is placed after the CDATA name inside the item.
        val timeData =
            if ((manualAlarmConfig.duration != null && manualAlarmConfig.duration == 0) || manualAlarmConfig.duration == null) "" else {
                "<holdTime>" + manualAlarmConfig.duration + "</holdTime>"
            }
        // Here switch is true, and timeData fills the slot that stays empty in the off command.
        val intentUrl = String.format(Locale.US,
            "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
            *arrayOf("setAlarmOutStatus", "setAlarmOutStatus", String.format(Locale.US,
                "<content><switch>%s</switch><alarmOutIds type=\"list\"><item id=\"%s\"><![CDATA[%s]]>%s</item></alarmOutIds></content>",
                *arrayOf("true", manualAlarmConfig.id, manualAlarmConfig.name, timeData)
            ))
        )
        return String.format(Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", *arrayOf(intentUrl)
        )
    }

    override fun parseResponse(xml: String): Any {
        // The result is not parsed and 0 is returned.
        return 0
    }
}
