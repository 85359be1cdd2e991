/*
 * Builds a complete raw HTTP POST that uploads a custom audio alarm clip as an XML config body.
 * The auth token comes from the connect manager, keyed by the stored device id. buildRequest first
 * formats the body, then measures it in UTF-8 bytes for Content-Length. It then appends the body
 * after the header block. parseResponse only logs the reply and returns 0.
 */
package calmelin

import access.DeviceAccessFactory
import android.util.Base64
import connect.XmlCommand
import logging2.AppLogger
import java.util.Locale

internal class AddAudioAlarmIpcXml
/**
 * 构造函数
 *
 * @param deviceId 设备ID
 * @param channelId  设备对应的通道ID
 */
(deviceId: String, channelId: Int, audioName: String, audioData: ByteArray ) : XmlCommand {
    // Device id is needed only to look up the Authorization token; a null value falls back to an
    // empty key.
    private var mDeviceId: String? = null
    private var mChannelId = 0
    private var mAudioName = ""
    private var mAudioData: ByteArray? = null
    override fun buildRequest(): String {
        // NO_WRAP keeps the Base64 payload free of line breaks inside the CDATA section.
        val data = Base64.encodeToString(mAudioData, Base64.NO_WRAP)

        // audioFileSize is the Base64 character count, not the clip's raw size. The maxLen values
        // are written into the XML only; this method does not check the name or data against them.
        val requestBody = String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<config version=\"1.7\" xmlns=\"http://www.ipc.com/ver10\">\n" +
                "<types></types>\n" +
                "<addAudioAlarm>\n" +
                "<audioName type=\"string\" maxLen=\"128\"><![CDATA[%s]]></audioName>\n" +
                "<audioFileSize type=\"uint32\" maxLen=\"307200\">%d</audioFileSize>\n" +
                "<audioFileData type=\"string\" maxLen=\"307200\"><![CDATA[%s]]></audioFileData>\n" +
                "</addAudioAlarm>\n" +
                "</config>",
                mAudioName,
                data.length,
                data
        )
        // Content-Length is measured in UTF-8 bytes, not characters, because the name may contain
        // multibyte text; for example, a two-character Chinese name adds 6 bytes. The header ends
        // with a blank line (CRLF CRLF) before the body.
        return ("POST /%s HTTP/1.1\r\n" +
                "Host: %s\r\n" +
                "Accept: text/html,application/xhtml+xml,application/xml;\r\n" +
                "Authorization: Basic %s\r\n" +
                "Content-Length: %d\r\n" +
                "Content-Type: text/plain;charset=UTF-8\r\n" +
                "Connection: keep-alive\r\n\r\n"
                ).format(Locale.US, "AddCustomizeAudioAlarm", "10.10.8.119:80", DeviceAccessFactory.manager.connectManager.getAuthToken(mDeviceId ?: "").trim(), requestBody.toByteArray(Charsets.UTF_8).size)
                .let {
                    // Appends the body right after the blank line that ends the headers.
                    if (requestBody.isNotEmpty()) {
                        String.format(Locale.US, "%s%s", it, requestBody)
                    } else {
                        it
                    }
                }
    }

    // Returns 0 for any reply; the XML is only logged.
    override fun parseResponse(xml: String): Any? {
        AppLogger.logInfo(TAG, "parseXml xml = $xml")
        return 0
    }

    companion object {
        private var TAG = "AddAudioAlarmIPCXml"
    }
    /**
     * 构造函数
     *
     * @param deviceId 设备ID
     * @param channelId  设备对应的通道ID
     */

    init {
        // Stores the constructor values for buildRequest.
        mDeviceId = deviceId
        mChannelId = channelId
        mAudioName = audioName
        mAudioData = audioData
    }
}
