/*
 * Direct queryAlarmOutParam request, without the cmdContent wrapper, that looks up a manual alarm
 * output by the id in the given config. Parsing builds a new ManualAlarmConfig rather than filling
 * the passed one. It takes only delayTime, its unit attribute and the schedule's id attribute, so
 * id and name are not set from the reply.
 */
package calmelin

import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import connect.XmlCommand
import java.util.Locale
import net.melnerex.XmlUtils

/**
 * 获取手动报警配置CGI。
 */
class QueryAlarmOutRequest(deviceId: String, val config: ManualAlarmConfig) : XmlCommand {

    override fun buildRequest(): String {
        var condition = String.format(Locale.US,"<condition><alarmOutId>%s</alarmOutId></condition>", config.id)

        return String.format(Locale.US,"<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            String.format(Locale.US,"<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
                "queryAlarmOutParam", condition))
    }

    override fun parseResponse(xml: String): ManualAlarmConfig? {
        var alarmConfig = ManualAlarmConfig()

        alarmConfig.delayTime = XmlUtils.getTextFromXml(xml, "delayTime")
        alarmConfig.delayTimeUnit = XmlUtils.getAttributeFromXml(xml, "delayTime", "unit")
        alarmConfig.scheduleId = XmlUtils.getAttributeFromXml(xml, "schedule", "id")

        return alarmConfig
    }
}
