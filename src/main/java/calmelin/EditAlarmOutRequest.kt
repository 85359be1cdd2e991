/*
 * Builds the same manual alarm output edit body as the cmd form, but as a direct editAlarmOutParam
 * request with no cmdContent wrapper. The outer request's attributes use double quotes. The reply
 * is not examined, and 0 is returned.
 */
package calmelin

import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import connect.XmlCommand
import java.util.Locale

/**
 * NVMS编辑手动报警配置CGI
 */
class EditAlarmOutRequest(deviceId: String, val manualAlarmConfig: ManualAlarmConfig) : XmlCommand {

    override fun buildRequest(): String {
        // The name goes in CDATA to keep markup characters literal. Id, unit, delay and schedule
        // id are inserted unescaped.
        var content = java.lang.String.format(Locale.US,
                "<content><id>%s</id><name><![CDATA[%s]]></name><delayTime unit='%s'>%s</delayTime><schedule id='%s'></schedule></content>",
                manualAlarmConfig.id, manualAlarmConfig.name,
                manualAlarmConfig.delayTimeUnit, manualAlarmConfig.delayTime,
                manualAlarmConfig.scheduleId)

        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
                String.format(Locale.US,"<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
                            "editAlarmOutParam", content))
    }

    override fun parseResponse(xml: String): Any? {
        return 0
    }
}
