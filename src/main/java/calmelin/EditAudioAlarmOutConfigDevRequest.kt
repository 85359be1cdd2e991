/*
 * Builds a request, as a single request element with url editAudioAlarmOutCfg, that sets which
 * audio alarm plays on one channel and in what language. The language sent is languageType when
 * given, otherwise a value chosen from audioType. The content is formatted first, then wrapped in
 * the request and the XML declaration. parseResponse only logs the reply.
 */
package calmelin

import com.sdk.common.datadefine.mediautils.bean.GUID
import connect.XmlCommand
import logging2.AppLogger
import java.util.Locale

class EditAudioAlarmOutConfigDevRequest(
        deviceId: String,
        val channelId: Int,
        val audioType: Int,
        val languageType: String) : XmlCommand {

    override fun buildRequest(): String {

        // 先构造内容
        val strGUID2Entry = GUID.GetNullGUID()
        strGUID2Entry.Data1 = channelId.toLong()
        val typeEN = "en-us"
        val typeCustom = "customize"
        var soudDevType: String?
        if (languageType.length == 0)
            soudDevType = if (audioType < 100) typeEN else typeCustom
        else
            soudDevType = languageType


        val chl0 = "<content>\n" +
                "<chl id=\"{%s}\">\n" +
                "<param>\n" +
                "<audioType>%d</audioType>\n" +
                "<languageType>%s</languageType>\n" +
                "</param>\n" +
                "</chl>\n" +
                "</content>"

        // 构造
        val header = "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>"
        val url = "editAudioAlarmOutCfg"

        // audioType fills a %d slot, so Locale.US writes it as a plain decimal number.
        val payload = String.format(Locale.US, header, url,
                String.format(Locale.US, chl0, strGUID2Entry.GetGuidString(), audioType, soudDevType))

        //  构造 xml 头
        val strPayloadFormat = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s"
        return String.format(Locale.US, strPayloadFormat, payload)
    }

    override fun parseResponse(xml: String): Any? {
        AppLogger.logInfo("SetDefaultAudioAlarmDevXml", "parseXml xml = $xml")
        return 0
    }
}
