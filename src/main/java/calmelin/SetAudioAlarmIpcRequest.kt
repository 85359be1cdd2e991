/*
 * Builds a complete raw HTTP/1.1 POST to SetAudioAlarmOutConfig that sets a device's audio alarm
 * type and language. The XML config body is formatted first, because its length feeds the
 * Content-Length header. The header then takes the url, the host, an auth token for deviceId from
 * the connect manager, and that length. The body is appended after the blank line. parseResponse
 * only logs the reply.
 */
package calmelin

import access.DeviceAccessFactory
import connect.XmlCommand
import logging2.AppLogger
import java.util.Locale

class SetAudioAlarmIpcRequest(
        val deviceId: String,
        index: Int,
        val audioType: Int,
        val languageType: String
) : XmlCommand {

    override fun buildRequest(): String {

        val typeEN = "en-us"
        val typeCustom = "customize"

        val soudDevType: String?

        if (languageType.length == 0) {
            soudDevType = if (audioType < 100)
                typeEN
            else
                typeCustom
        } else soudDevType = languageType


        // 内容：首先<?xml attribute...
        val xml_format = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<config version=\"1.7\" xmlns=\"http://www.ipc.com/ver10\">\n" +
                "<audioAlarmOut>\n" +
                "<audioType>%d</audioType>\n" +
                "<languageType>%s</languageType>\n" +
                "</audioAlarmOut>\n" +
                "</config>"


        val contentStr = String.format(Locale.US, xml_format, audioType, soudDevType)
        // Content-Length is taken from this formatted body, so the body must not change after this
        // line.
        val contentStrLen = contentStr.length


        // 头
        val requestFormat = "POST /%s HTTP/1.1\r\n" +
                "Host: %s\r\n" +
                "Accept: text/html,application/xhtml+xml,application/xml;\r\n" +
                "Authorization: Basic %s\r\n" +
                "Content-Length: %d\r\n" +
                "Content-Type: text/plain;charset=UTF-8\r\n" +
                "Connection: keep-alive\r\n\r\n" // 有两个截至符号\r\n

        val url = "SetAudioAlarmOutConfig"
        val ipPort = "10.10.8.119:80"
        // The token is trimmed so stray leading or trailing whitespace does not spill into the
        // Authorization header line.
        var encodedId = DeviceAccessFactory.manager.connectManager.getAuthToken(deviceId).trim()
        var strPPyaYloadEntry = String.format(Locale.US, requestFormat, url, ipPort, encodedId, contentStrLen)

        // 有内容时把内容接在头后面
        if (contentStrLen > 0) {
            strPPyaYloadEntry = String.format(Locale.US, "%s%s", strPPyaYloadEntry, contentStr)
        }
        return strPPyaYloadEntry
    }

    override fun parseResponse(xml: String): Any? {
        AppLogger.logInfo("SetDefaultAudioAlarmIPCXml", "parseXml xml = $xml")
        return 0
    }

}
