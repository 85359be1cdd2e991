/*
 * Asks for one channel's audio stream configuration via queryAudioStreamConfig and returns the
 * text of the reply's audioOutput element. The channel is sent as a braced GUID whose Data1 is the
 * channel number. The raw reply is logged before parsing.
 */
package calmelin

import com.sdk.common.datadefine.mediautils.bean.GUID
import connect.XmlCommand
import java.util.Locale
import org.w3c.dom.Element
import net.melnerex.XmlUtils
import logging2.AppLogger

/**
 * NVMS获取声音配置CGI
 */
class QueryAudioStreamRequest(deviceId: String, val channelId: Int, streamType: Int) : XmlCommand {

    override fun buildRequest(): String {
        var guid = GUID.GetNullGUID()
        guid.Data1 = channelId.toLong()
        var condition = String.format(Locale.US,"<condition><chlId>{%s}</chlId></condition><requireField><param></param></requireField>", guid.GetGuidString())
        var url = "queryAudioStreamConfig"

        return String.format(Locale.US,"<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
                String.format(Locale.US,"<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
                                url, condition))
    }

    override fun parseResponse(xml: String): String? {
        AppLogger.logInfo("QueryAudioStreamDevXml", "parseXml xml = $xml")
        // Takes the first chl element and then the first audioOutput inside it. If the reply lacks
        // either one, the ?. chain ends in null instead of throwing.
        var list = XmlUtils.parseElementsByTag(xml, "chl")
        var chl = list?.item(0) as Element?
        var output = chl?.getElementsByTagName("audioOutput")?.item(0) as Element?
        return output?.textContent
    }
}
