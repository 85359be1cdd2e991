/*
 * Builds the request that turns mobile push notification on or off, using the cmdContent envelope
 * for editEventNotifyParam. The reply is only logged.
 */
package calmelin

import connect.XmlCommand
import java.util.Locale
import logging2.AppLogger

/**
 * CMD编辑报警推送配置CGI。
 */
class CmdEditEventNotifyRequest(val pushSwitch: Boolean) : XmlCommand {
    override fun buildRequest(): String {
        var cmdUrl = "editEventNotifyParam"
        var url = "editEventNotifyParam"
        // The Boolean becomes "true" or "false" inside mobilePushSwitch.
        var content = String.format(Locale.US,"<content><mobilePushSwitch>%s</mobilePushSwitch></content>", pushSwitch.toString())

        return String.format(Locale.US,"<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            String.format(Locale.US,"<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
                cmdUrl, url, content))
    }

    /**
     * Logs the raw reply and returns 0 whatever it contains.
     */
    override fun parseResponse(xml: String): Any? {
        AppLogger.logInfo("EditDevPush1NotifyParamXml", "parseXml xml = $xml")
        return 0
    }
}
