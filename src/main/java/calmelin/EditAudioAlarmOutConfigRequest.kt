/*
 * Builds an editAudioAlarmOutCfg request that sets the audio alarm type and language for one
 * channel. The content is nested in a cmdContent wrapper whose cmdUrl and inner url are both
 * editAudioAlarmOutCfg. The channel GUID comes from a null GUID with Data1 set to channelId.
 * parseResponse only logs the reply and returns 0.
 */
package calmelin

import com.sdk.common.datadefine.mediautils.bean.GUID
import connect.XmlCommand
import logging2.AppLogger
import java.util.Locale

class EditAudioAlarmOutConfigRequest(
        deviceId: String,
        val channelId: Int,
        val audioType: Int,
        val languageType: String) : XmlCommand {


    override fun buildRequest(): String {

        // 构造
        val strGUIF = "<content>\n" +
                "<chl id=\"{%s}\">\n" +
                "<param>\n" +
                "<audioType>%d</audioType>\n" +
                "<languageType>%s</languageType>\n" +
                "</param>\n" +
                "</chl>\n" +
                "</content>"

        // 先构造内容
        val strGUID2Entry = GUID.GetNullGUID()
        strGUID2Entry.Data1 = channelId.toLong()
        val typeEN = "en-us"
        val typeCustom = "customize"

        var soudDevType: String?

        if (languageType.length == 0) {
            soudDevType = if (audioType < 100)
                typeEN
            else
                typeCustom
        } else soudDevType = languageType

        val strHTTP = String.format(Locale.US, strGUIF, strGUID2Entry.GetGuidString(), audioType, soudDevType)

        val requestFormat = "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>"
        val url = "editAudioAlarmOutCfg"
        // url is passed twice, once for cmdUrl and once for the inner request's url attribute.
        val strPPyaYloadEntry = String.format(Locale.US, requestFormat, url, url, strHTTP)

        val strPayloadFormat = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s"
        return String.format(Locale.US, strPayloadFormat, strPPyaYloadEntry)
    }

    override fun parseResponse(xml: String): Any? {
        AppLogger.logInfo("SetDefaultAudioAlarmDevXml", "parseXml xml = $xml")
        return 0
    }
}
