/*
 * Builds the direct editEventNotifyParam request that sets the mobile push switch, with no
 * cmdContent wrapper. The Boolean is written as "true" or "false".
 */
package calmelin

import connect.XmlCommand
import java.util.Locale
import logging2.AppLogger

/**
 * CGI编辑报警推送配置
 */
class EditEventNotifyRequest(val pushSwitch: Boolean) : XmlCommand {
    override fun buildRequest(): String {
        var content = String.format(Locale.US,"<content><mobilePushSwitch>%s</mobilePushSwitch></content>", pushSwitch.toString())

        return String.format(Locale.US,"<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            String.format(Locale.US,"<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
                "editEventNotifyParam", content))
    }

    /**
     * Logs the reply under the same tag the cmd form uses, then returns 0 regardless of its
     * content.
     */
    override fun parseResponse(xml: String): Any? {
        AppLogger.logInfo("EditDevPush1NotifyParamXml", "parseXml xml = $xml")
        return 0
    }
}
