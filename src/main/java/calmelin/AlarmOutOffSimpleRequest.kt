/*
 * Builds the same switch-off command as AlarmOutOffRequest without the cmdContent envelope: a bare
 * request element with url setAlarmOutStatus that carries switch false and the output's id and
 * name.
 */
package calmelin

import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import connect.XmlCommand
import java.util.Locale

class AlarmOutOffSimpleRequest(
    deviceId: String,
    val manualAlarmConfig: ManualAlarmConfig
) : XmlCommand {
    override fun buildRequest(): String {
        // Locale.US keeps the formatting the same whatever the default locale is. The spread
        // arrays fill the %s slots in order, and the last inner slot is left empty.
        val intentUrl = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            *arrayOf(
                "setAlarmOutStatus",
                String.format(
                    Locale.US,
                    "<content><switch>%s</switch><alarmOutIds type=\"list\"><item id=\"%s\"><![CDATA[%s]]>%s</item></alarmOutIds></content>",
                    *arrayOf("false", manualAlarmConfig.id, manualAlarmConfig.name, "")
                )
            )
        )
        return String.format(
            Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            *arrayOf(intentUrl)
        )
    }

    override fun parseResponse(xml: String): Any {
        // No response parsing is done and 0 is returned.
        return 0
    }
}
