/*
 * Direct queryAudioAlarmOutCfg request for one channel's audio alarm output settings, with no
 * cmdContent wrapper. The reply is logged and handed to AudioAlarmConfig's NVMS deserializer.
 */
package calmelin

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.devapi.result.AudioAlarmConfig
import connect.XmlCommand
import java.util.Locale
import logging2.AppLogger

/**
 * NVMS获取音频报警配置CGI
 */
class QueryAudioAlarmOutRequest(deviceId: String, val channelId: Int) : XmlCommand {

    override fun buildRequest(): String {
        // Only Data1 of a null GUID is set to the channel number, so the braced GUID string in
        // chlId identifies the channel. For example, channel 5 gives Data1 = 5.
        var guid = GUID.GetNullGUID()
        guid.Data1 = channelId.toLong()
        var content = String.format(Locale.US,"<condition><chlId>{%s}</chlId></condition><requireField><param></param></requireField>", guid.GetGuidString())

        return String.format(Locale.US,"<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            String.format(Locale.US,"<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
                "queryAudioAlarmOutCfg", content))
    }

    override fun parseResponse(xml: String): AudioAlarmConfig? {
        AppLogger.logInfo("QueryAudioAlarmDev", "parseXml xml = $xml")
        return AudioAlarmConfig().nvmsDeserialize(xml)
    }
}
