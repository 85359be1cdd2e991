/*
 * Builds a request asking a device to delete a custom audio alarm on one channel, with the command
 * nested inside a cmdContent wrapper. The channel is named by a GUID made from a null GUID with
 * Data1 set to channelId, and audioId fills the deleteAudioAlarm id. parseResponse only logs the
 * reply and returns 0.
 */
package calmelin

import com.sdk.common.datadefine.mediautils.bean.GUID
import connect.XmlCommand
import logging2.AppLogger
import java.util.Locale

class DeleteAudioAlarmBindDevRequest(deviceId: String, val channelId: Int, val audioId: Int) : XmlCommand {

    override fun buildRequest(): String {

        val strGUIF = "<content>\n" +
                "<chl id=\"{%s}\">\n" +
                "<param>\n" +
                "<deleteAudioAlarm>\n" +
                "<id>%s</id>\n" +
                "</deleteAudioAlarm>\n" +
                "</param>\n" +
                "</chl>\n" +
                "</content>"

        // 先构造内容
        val strGUID2Entry = GUID.GetNullGUID()
        // Only Data1 carries the channel number; the other GUID fields stay as GetNullGUID
        // returned them.
        strGUID2Entry.Data1 = channelId.toLong()

        val strHTTP = String.format(Locale.US, strGUIF, strGUID2Entry.GetGuidString(), audioId.toString())

        // The url fills two slots, the outer cmdUrl and the inner request's url, so both get the
        // same value.
        val requestFormat = "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>"
        val url = "deleteCustomizeAudioAlarm"
        val strPPyaYloadEntry = String.format(Locale.US, requestFormat, url, url, strHTTP)

        val strPayloadFormat = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s"
        return String.format(Locale.US, strPayloadFormat, strPPyaYloadEntry)
    }

    override fun parseResponse(xml: String): Any? {
        AppLogger.logInfo("DeleteAudioAlarmBindDevXml", "parseXml xml = $xml")
        return 0
    }
}
