/*
 * Writes a raw HTTP/1.1 POST to GetAudioAlarmOutConfig that asks an IPC for one channel's audio
 * alarm output settings. Basic authorization comes from the connect manager's token for this
 * device. The XML body is formatted first because the header needs its length. The reply is logged
 * and passed to AudioAlarmConfig's IPC deserializer.
 */
package calmelin

import access.DeviceAccessFactory
import com.sdk.deviceaccess.devapi.result.AudioAlarmConfig
import connect.XmlCommand
import java.util.Locale
import logging2.AppLogger

/**
 * 获取IPC音频报警配置。
 */
class GetAudioAlarmOutIpcRequest(val deviceId: String, val channelId: Int): XmlCommand {

    override fun buildRequest(): String {
        val xmlContent =
        "<?xml version='1.0' encoding='UTF-8'?><config version='1.7' xmlns='http://www.ipc.com/ver10'><action><channelId>%d</channelId></action><languageType type=\"audioLanguageType\">all</languageType></config>"
            .format(Locale.US, channelId)

        // Content-Length counts characters. That matches the byte count here because the template
        // is ASCII and %d with Locale.US yields ASCII digits, e.g. channel 12 adds two bytes.
        val contentLength = xmlContent.length
        // The token is trimmed so stray whitespace or a line break cannot spill past the
        // Authorization header line.
        var request = String.format(
            Locale.US,
            "POST /%s HTTP/1.1\r\n" +
                    "Host: %s\r\n" +
                    "Accept: text/html,application/xhtml+xml,application/xml;\r\n" +
                    "Authorization: Basic %s\r\n" +
                    "Content-Length: %d\r\n" +
                    "Content-Type: text/plain;charset=UTF-8\r\n" +
                    "Connection: keep-alive\r\n\r\n",
            "GetAudioAlarmOutConfig", "10.10.8.119:80", DeviceAccessFactory.manager.connectManager.getAuthToken(deviceId).trim(), contentLength
        )
        // The body follows the blank line that ends the headers.
        if (contentLength > 0) {
            request = String.format(Locale.US,"%s%s", request, xmlContent)
        }

        return request
    }

    override fun parseResponse(xml: String): AudioAlarmConfig? {
        AppLogger.logInfo("QueryAudioAlarmIPC", "parseXml xml = $xml")
        return AudioAlarmConfig().ipcDeserialize(xml)
    }
}
