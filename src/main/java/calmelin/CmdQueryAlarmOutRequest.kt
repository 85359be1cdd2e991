/*
 * Asks for one manual alarm output's settings by its id, sent inside the cmdContent envelope for
 * queryAlarmOutParam, and reads the delay and schedule back from the reply. The constructor's
 * config only supplies the id for the query. Parsing returns a new object rather than filling that
 * config.
 */
package calmelin

import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import connect.XmlCommand
import java.util.Locale
import net.melnerex.XmlUtils

/**
 * 获取CMD手动报警配置。
 */
class CmdQueryAlarmOutRequest(deviceId: String, val config: ManualAlarmConfig) : XmlCommand {

    override fun buildRequest(): String {
        var cmdUrl = "queryAlarmOutParam"
        var url = "queryAlarmOutParam"
        var content = java.lang.String.format(Locale.US,
                "<condition><alarmOutId>%s</alarmOutId></condition>", config.id)
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", java.lang.String.format(Locale.US,
                "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
                cmdUrl, url, content))
    }

    /**
     * Only delayTime, its unit attribute and the schedule's id attribute come from the reply. The
     * id and name of the returned object are not set here.
     */
    override fun parseResponse(xml: String): ManualAlarmConfig? {
        var alarmConfig = ManualAlarmConfig()

        alarmConfig.delayTime = XmlUtils.getTextFromXml(xml, "delayTime")
        alarmConfig.delayTimeUnit = XmlUtils.getAttributeFromXml(xml, "delayTime", "unit")
        alarmConfig.scheduleId = XmlUtils.getAttributeFromXml(xml, "schedule", "id")

        return alarmConfig
    }
}
