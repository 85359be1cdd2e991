/*
 * Builds the XML command that switches one alarm output off, naming the output by the id and name
 * of the given ManualAlarmConfig.
 */
package calmelin

import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import connect.XmlCommand
import java.util.Locale

class AlarmOutOffRequest(
    deviceId: String, val manualAlarmConfig: ManualAlarmConfig
) : XmlCommand {
    override fun buildRequest(): String {
        // The inner request is wrapped in a cmdContent envelope whose cmdUrl repeats the url. The
        // name sits in CDATA so markup characters in it need no escaping. The slot after it stays
        // empty because no hold time is sent when switching off.
        val intentUrl = String.format(Locale.US,
            "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
            *arrayOf("setAlarmOutStatus", "setAlarmOutStatus", String.format(Locale.US,
                "<content><switch>%s</switch><alarmOutIds type=\"list\"><item id=\"%s\"><![CDATA[%s]]>%s</item></alarmOutIds></content>",
                *arrayOf("false", manualAlarmConfig.id, manualAlarmConfig.name, "")
            ))
        )
        return String.format(Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", *arrayOf(intentUrl)
        )
    }

    override fun parseResponse(xml: String): Any {
        // The reply is not inspected and 0 is returned.
        return 0
    }
}
