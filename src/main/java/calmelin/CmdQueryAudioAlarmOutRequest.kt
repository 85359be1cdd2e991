/*
 * Queries the audio alarm output settings of one channel through the cmdContent envelope for
 * queryAudioAlarmOutCfg. The reply is logged, then handed to AudioAlarmConfig's NVMS deserializer.
 */
package calmelin

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.devapi.result.AudioAlarmConfig
import connect.XmlCommand
import java.util.Locale
import logging2.AppLogger

/**
 * 获取CMD音频报警配置。
 */
class CmdQueryAudioAlarmOutRequest(deviceId: String, val channelId: Int): XmlCommand {

    override fun buildRequest(): String {
        var cmdUrl = "queryAudioAlarmOutCfg"
        var url = "queryAudioAlarmOutCfg"

        // The channel travels inside a GUID. Starting from the null GUID, only Data1 is set, so
        // channel 3 gives Data1 = 3 with the other parts left as in the null GUID. The string is
        // then placed in braces inside chlId.
        var guid = GUID.GetNullGUID()
        guid.Data1 = channelId.toLong()
        val condition = String.format(Locale.US,"<condition><chlId>{%s}</chlId></condition><requireField><param></param></requireField>",
            guid.GetGuidString())

        return String.format(Locale.US,"<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            String.format(Locale.US,"<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
                cmdUrl, url, condition))
    }

    override fun parseResponse(xml: String): AudioAlarmConfig? {
        AppLogger.logInfo("QueryAudioAlarmDev", "parseXml xml = $xml")
        return AudioAlarmConfig().nvmsDeserialize(xml)
    }
}
