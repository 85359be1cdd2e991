/*
 * Builds an NVMS-9000 XML command that auditions the audio alarm of the given type on one channel.
 * The command is wrapped in an outer request whose cmdContent names the same url. The channel id
 * is a GUID string derived from dwGuid. The reply is only logged, and 0 is returned.
 */
package calmelin

import com.sdk.common.datadefine.mediautils.bean.GUID
import connect.XmlCommand
import logging2.AppLogger
import java.util.Locale

class PlayAudioAlarmDevRequest(
    deviceId: String,
    private val dwGuid: Int,
    private val audioType: Int
) : XmlCommand {

    override fun buildRequest(): String {
        // Starts from the null GUID and sets only Data1, so dwGuid fills the first GUID field and
        // the other fields stay as in the null GUID.
        val parentGuid = GUID.GetNullGUID()
        parentGuid.Data1 = dwGuid.toLong()
        // This GUID text is placed inside braces in the chl id attribute.
        val chlID = parentGuid.GetGuidString().toString()

        val auditionCustomizeAudioAlarmKey = "auditionCustomizeAudioAlarm"
        val content = String.format(
            Locale.US,
            "<content>" +
                    "<chl id=\"{%s}\">" +
                    "<param>" +
                    "<auditionAudioAlarm>" +
                    "<audioType>%d</audioType>" +
                    "</auditionAudioAlarm>" +
                    "</param>" +
                    "</chl>" +
                    "</content>",
            chlID, audioType
        )

        // The inner request sits inside cmdContent, and both cmdUrl and the inner url carry the
        // same key. The inner attributes use single quotes.
        val cmd = String.format(
            Locale.US,
            "<request>" +
                    "<cmdContent cmdUrl=\"%s\">" +
                    "<request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>" +
                    "%s" +
                    "</request>" +
                    "</cmdContent>" +
                    "</request>",
            auditionCustomizeAudioAlarmKey, auditionCustomizeAudioAlarmKey, content
        )

        return String.format(
            Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            cmd
        )
    }

    override fun parseResponse(xml: String): Any? {
        AppLogger.logInfo(TAG, "parseXml xml = $xml")
        // Returns 0 for any reply.
        return 0
    }

    private companion object {
        private const val TAG = "PlayAudioAlarmDev"
    }
}
