/*
 * Builds the XML request that saves a manual alarm output's id, name, delay with its unit, and
 * schedule. The body sits inside a cmdContent envelope whose cmdUrl and inner url both name
 * editAlarmOutParam. buildRequest reads only the config passed to the constructor. parseResponse
 * does not look at the reply.
 */
package calmelin

import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import connect.XmlCommand
import java.util.Locale

/**
 * CMD编辑手动报警配置CGI。
 */
class CmdEditAlarmOutRequest(deviceId: String, val manualAlarmConfig: ManualAlarmConfig) : XmlCommand {

    override fun buildRequest(): String {
        var cmdUrl = "editAlarmOutParam"
        var url = "editAlarmOutParam"
        // The name is wrapped in CDATA, so markup characters in it stay literal. Id, unit, delay
        // and schedule id are inserted as plain text and attribute values without escaping.
        var content = java.lang.String.format(Locale.US,
                "<content><id>%s</id><name><![CDATA[%s]]></name><delayTime unit='%s'>%s</delayTime><schedule id='%s'></schedule></content>",
                manualAlarmConfig.id, manualAlarmConfig.name,
                manualAlarmConfig.delayTimeUnit, manualAlarmConfig.delayTime,
                manualAlarmConfig.scheduleId)

        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", java.lang.String.format(Locale.US,
                "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
                cmdUrl, url, content))
    }

    /**
     * Returns 0 for any reply, so callers cannot tell success from failure through this value.
     */
    override fun parseResponse(xml: String): Any? {
        return 0
    }
}
