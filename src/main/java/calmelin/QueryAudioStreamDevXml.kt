/*
 * Queries a device's audio stream configuration with a raw HTTP POST and extracts the audioOutput
 * value from the reply. The request is a fixed, nearly empty config body. It is preceded by
 * headers that carry an auth token looked up by device id. Parsing walks the direct children of
 * the first config element and returns the text of the first audioOutput child, or null.
 */
package calmelin

import access.DeviceAccessFactory
import connect.XmlCommand
import logging2.AppLogger
import net.melnerex.XmlUtils
import java.util.Locale
import org.w3c.dom.NodeList

/**
 * XML构造类--音频流配置查询
 */
internal class QueryAudioStreamDevXml
/**
 * 构造函数
 *
 * @param deviceId 设备ID
 * @param channelId  设备对应的通道ID
 */
(private val deviceId: String, channelId: Int, timeStamp: Int) : XmlCommand {
    override fun buildRequest(): String {
        // The body is pure ASCII, so its character count equals its byte count, and it can be used
        // directly as Content-Length below.
        val requestBody = String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<config version=\"1.7\" xmlns=\"http://www.ipc.com/ver10\">\n" +
                "</config>"
        )
        val audioUnpt = "GetAudioStreamConfig"
        // Headers end with CRLF CRLF so the body follows immediately; the auth token is trimmed
        // before insertion.
        return String.format(Locale.US, "POST /%s HTTP/1.1\r\n" +
                "Host: %s\r\n" +
                "Accept: text/html,application/xhtml+xml,application/xml;\r\n" +
                "Authorization: Basic %s\r\n" +
                "Content-Length: %d\r\n" +
                "Content-Type: text/plain;charset=UTF-8\r\n" +
                "Connection: keep-alive\r\n\r\n",
                audioUnpt,
                "10.10.8.119:80",
                DeviceAccessFactory.manager.connectManager.getAuthToken(deviceId).trim(),
                requestBody.length
        ).let {
            // Appends the body after the header block.
            if (requestBody.isNotEmpty()) String.format(Locale.US, "%s%s", it, requestBody) else it
        }
    }

    override fun parseResponse(xml: String): Any? {

        AppLogger.logInfo(TAG, "parseXml xml = $xml")
        var result: String? = null

        // Only the first config element is searched.
        val configList = XmlUtils.parseElementsByTag(xml, "config")

        var audioOutputNodeList: NodeList? = null
        val configNode = configList?.item(0)
        configNode?.let { audioOutputNodeList = it.childNodes }
        audioOutputNodeList?.let{
            for (i in 0 until it.length) {
                val audioUnputNode = it.item(i)
                // The match ignores case, and the first matching child wins; its textContent
                // includes the text of all its descendants.
                if(audioUnputNode.nodeName.equals("audioOutput", true)){
                    result = audioUnputNode.textContent
                    break
                }
                // Logs each child that was checked before a match, or all children when none
                // match.
                AppLogger.logInfo(TAG,"parseXml child = $audioUnputNode")
            }
        }
        // Returns null when there is no config element or no audioOutput child.
        return result
    }

    companion object {
        private var TAG = QueryAudioStreamDevXml::class.java.simpleName
    }
}
