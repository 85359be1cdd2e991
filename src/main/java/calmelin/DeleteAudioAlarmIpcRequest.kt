/*
 * Builds a raw HTTP POST to the DeleteCustomizeAudioAlarm path. Its XML body asks the device to
 * delete the custom audio alarm with the given id. buildRequest formats the body first, because
 * its length feeds the Content-Length header. It then fetches the device's auth token for the
 * Basic Authorization header and joins the headers and body. parseResponse only logs the reply.
 */
package calmelin

import access.DeviceAccessFactory
import connect.XmlCommand
import logging2.AppLogger
import java.util.Locale

class DeleteAudioAlarmIpcRequest(
    private val deviceId: String,
    translateIndex: Int,
    private val alarmId: Int
) : XmlCommand {

    override fun buildRequest(): String {
        val xmlBody = String.format(
            Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                    "<config version=\"1.7\" xmlns=\"http://www.ipc.com/ver10\">\n" +
                    "<types></types>\n" +
                    "<deleteAudioAlarm>\n" +
                    "<id type=\"uint32\">%d</id>\n" +
                    "</deleteAudioAlarm>\n" +
                    "</config>",
            alarmId
        )

        // Content-Length is the character count of the body, which holds only ASCII text (fixed
        // markup plus a decimal Int), so it equals the byte count.
        val bodyLen = xmlBody.length
        val tcpAddress = "10.10.8.119:80"
        // The token is looked up by deviceId and trimmed, so surrounding whitespace does not end
        // up inside the header line.
        val idEncoder = DeviceAccessFactory.manager.connectManager.getAuthToken(deviceId).trim()
        
        val headResult = String.format(
            Locale.US,
            "POST /%s HTTP/1.1\r\n" +
                    "Host: %s\r\n" +
                    "Accept: text/html,application/xhtml+xml,application/xml;\r\n" +
                    "Authorization: Basic %s\r\n" +
                    "Content-Length: %d\r\n" +
                    "Content-Type: text/plain;charset=UTF-8\r\n" +
                    "Connection: keep-alive\r\n\r\n",
            "DeleteCustomizeAudioAlarm",
            tcpAddress,
            idEncoder,
            bodyLen
        )

        var retResult = headResult
        // The body is never empty here, so it is always appended after the blank line that ends
        // the headers.
        if (bodyLen > 0) {
            retResult = String.format(Locale.US, "%s%s", retResult, xmlBody)
        }
        return retResult
    }

    override fun parseResponse(xml: String): Any? {
        AppLogger.logInfo(TAG, "parseXml xml = $xml")
        // Returns 0 whatever the reply holds.
        return 0
    }

    private companion object {
        private const val TAG = "DeleteAudioAlarmIPCXml"
    }
}
