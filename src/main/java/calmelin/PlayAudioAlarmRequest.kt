/*
 * Builds a request that has a device play, or audition, an audio alarm type on one channel. The
 * channel GUID from channelId and audioType fill the content. That content is wrapped in a request
 * with url auditionCustomizeAudioAlarm and an XML declaration. parseResponse only logs the reply
 * and returns 0.
 */
package calmelin

import com.sdk.common.datadefine.mediautils.bean.GUID
import connect.XmlCommand
import logging2.AppLogger
import java.util.Locale

class PlayAudioAlarmRequest(
        deviceId: String,
        val channelId: Int,
        val audioType: Int
) : XmlCommand {

    override fun buildRequest(): String {

        val xmlFormat = "<content><chl id=\"{%s}\"><param><auditionAudioAlarm><audioType>%d</audioType></auditionAudioAlarm></param></chl></content>"

        // 先构造内容
        val strGUID2Entry = GUID.GetNullGUID()
        // Data1 alone carries channelId; the braces around the GUID string come from the template.
        strGUID2Entry.Data1 = channelId.toLong()

        val strHTTP = String.format(Locale.US, xmlFormat, strGUID2Entry.GetGuidString(), audioType)

        val requestFormat = "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>"
        val url = "auditionCustomizeAudioAlarm"
        val strPPyaYloadEntry = String.format(Locale.US, requestFormat, url, strHTTP)

        val strPayloadFormat = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s"
        return String.format(Locale.US, strPayloadFormat, strPPyaYloadEntry)
    }

    override fun parseResponse(xml: String): Any? {
        AppLogger.logInfo("PlayAudioAlarmDev", "parseXml xml = $xml")
        return 0
    }
}
