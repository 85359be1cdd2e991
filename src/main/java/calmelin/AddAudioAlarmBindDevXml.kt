/*
 * Builds a request that adds a custom audio alarm clip to one channel. The channel's own request
 * sits inside an outer envelope whose cmdContent cmdUrl repeats the inner url. The constructor
 * copies the channel id, clip name and clip bytes into fields. buildRequest Base64-encodes the
 * bytes and nests the format calls from the innermost content outward. parseResponse only logs the
 * reply.
 */
package calmelin

import android.util.Base64
import com.sdk.common.datadefine.mediautils.bean.GUID
import connect.XmlCommand
import logging2.AppLogger
import java.util.Locale

internal class AddAudioAlarmBindDevXml
/**
 * 构造函数
 *
 * @param deviceId 设备ID
 * @param channelId  设备对应的通道ID
 */
(deviceId: String, channelId: Int, audioName: String, audioData: ByteArray) : XmlCommand {
    // These defaults are replaced by the init block below, which runs after the property
    // initializers, so buildRequest always sees the constructor values.
    private var mChannelId = 0
    private var mAudioName = ""
    private var mAudioData: ByteArray? = null
    override fun buildRequest(): String {
        // NO_WRAP keeps the Base64 text on a single line, so no line breaks are inserted into the
        // CDATA section.
        val data = Base64.encodeToString(mAudioData, Base64.NO_WRAP)

        // The inner request uses single-quoted attributes so it can be embedded in the outer
        // double-quoted markup. audioFileSize carries the Base64 text length, not the raw byte
        // count; for example, a 300-byte clip is sent with size 400.
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
                String.format(Locale.US, "<request><cmdContent cmdUrl=\"%s\">%s</cmdContent></request>", "addCustomizeAudioAlarm",
                        String.format(Locale.US, "<request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request>", "addCustomizeAudioAlarm",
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
        )
    }

    // Returns 0 for every reply without parsing it; the raw XML is only written to the log.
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
        // Channel id, name and clip bytes are kept for buildRequest; deviceId is not stored.
        mChannelId = channelId
        mAudioName = audioName

        mAudioData = audioData
    }

    companion object {
        private var TAG = AddAudioAlarmBindDevXml::class.java.simpleName
    }
}
