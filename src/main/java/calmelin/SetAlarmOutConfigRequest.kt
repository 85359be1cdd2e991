/*
 * Renames a manual alarm output on an IPC through a SetAlarmOutConfig/<n> POST built by
 * SupportUtils for this device id. parseResponse returns 0 without reading the reply.
 */
package calmelin

import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import connect.XmlCommand
import java.util.Locale
import app.support.SupportUtils

/**
 * 设置手动报警配置IPC CGI
 */
class SetAlarmOutConfigRequest(val deviceId: String, val manualAlarmConfig: ManualAlarmConfig) : XmlCommand {
    override fun buildRequest(): String {
        val xmlBuilder = StringBuilder()
        // The numeric id is raised by one for both the id element and the method path. Id "2"
        // gives 3 and SetAlarmOutConfig/3, while a non-numeric id counts as 0 and gives 1.
        val channelId = (manualAlarmConfig.id.toIntOrNull()?: 0).plus(1)

        // No trimIndent is applied, so the raw string's indentation and line breaks go into the
        // body as written.
        val xmlContent =
            """
        <alarmOut>
        <id>%d</id>
        <alarmOutName>
            <![CDATA[%s]]>
        </alarmOutName>
    </alarmOut>
    """.format(Locale.US, channelId, manualAlarmConfig.name)

        xmlBuilder.append(xmlContent)
        var xmlMethod = "SetAlarmOutConfig/".plus(channelId)

        return SupportUtils.buildHttpPostRequest(deviceId, xmlMethod, xmlBuilder.toString())
    }

    override fun parseResponse(xml: String): Any? {
        return 0
    }
}
