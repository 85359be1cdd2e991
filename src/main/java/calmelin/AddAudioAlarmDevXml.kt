/*
 * Builds a request that adds a custom audio alarm clip to one channel, sent directly as a single
 * request with no outer cmdContent envelope. The constructor stores the channel id, clip name and
 * clip bytes. buildRequest Base64-encodes the clip and places it, together with the name and the
 * channel identifier, into a content block. parseResponse only logs the reply.
 */
package calmelin

import android.util.Base64
import com.sdk.common.datadefine.mediautils.bean.GUID
import connect.XmlCommand
import logging2.AppLogger
import java.util.Locale

internal class AddAudioAlarmDevXml
/**
 * 构造函数
 *
 * @param deviceId 设备ID
 * @param channelId  设备对应的通道ID
 */
(deviceId: String, channelId: Int, audioName: String, audioData: ByteArray) : XmlCommand {
    private var mChannelId = 0
    private var mAudioName = ""
    private var mAudioData: ByteArray? = null
    override fun buildRequest(): String {
        // NO_WRAP produces one unbroken Base64 line for the CDATA section; every 3 input bytes
        // become 4 characters.
        val data = Base64.encodeToString(mAudioData, Base64.NO_WRAP)
        // The template prints the whole Base64 text, which grows with the clip size, followed by
        // the array's type-and-hash string rather than its bytes.
        AppLogger.logInfo(TAG, "genrateXml data = $data,$mAudioData")

        // audioFileSize is the length of the Base64 text, so a 600-byte clip is reported as 800.
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
                String.format(Locale.US, "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
                        "addCustomizeAudioAlarm",
                        String.format(Locale.US, "<content>\n" +
                                "<chl id=\"{%s}\">\n" +
                                "<param>\n" +
                                "<addAudioAlarm>\n" +
                                "<audioName><![CDATA[%s]]></audioName>\n" +
                                "<audioFileSize>%d</audioFileSize>\n" +
                                "<audioFileData><![CDATA[%s]]></audioFileData>\n" +
                                "</addAudioAlarm>\n" +
                                "</param>\n" +
                                "</chl>\n" +
                                "</content>",
                                GUID.GetNullGUID().apply { Data1 = mChannelId.toLong() }.GetGuidString(),
                                mAudioName,
                                data.length,
                                data
                        )
                )
        )
    }

    // Always returns 0 after logging; nothing in the reply is checked.
    override fun parseResponse(xml: String): Any? {
        AppLogger.logInfo(TAG, "parseXml xml = $xml")
        return 0
    }
    /**
     * 构造函数
     *
     * @param deviceId 设备ID
     * @param channelId  设备对应的通道ID
     */

    init {
        // Runs after the field initializers, so these assignments are the values buildRequest
        // uses.
        mChannelId = channelId
        mAudioName = audioName

        mAudioData = audioData
    }

    companion object {
        private var TAG = AddAudioAlarmDevXml::class.java.simpleName
    }
}
