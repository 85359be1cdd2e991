package app.support

import access.DeviceAccessFactory
import java.util.Locale

object SupportUtils {
    /**
     * The IPC request text: POST /method with the body, logged in with the device's Basic
     * credentials (empty for a TOKEN-mode device).
     */
    @JvmStatic
    fun buildHttpPostRequest(deviceId: String?, method: String, body: String): String {
        val auth = DeviceAccessFactory.manager.connectManager.getAuthToken(deviceId ?: "").trim()
        val length = body.toByteArray(Charsets.UTF_8).size
        return String.format(
            Locale.US,
            "POST /%s HTTP/1.1\r\n" +
                "Accept: text/html,application/xhtml+xml,application/xml;\r\n" +
                "Authorization: Basic %s\r\n" +
                "Content-Length: %d\r\n" +
                "Content-Type: text/plain;charset=UTF-8\r\n" +
                "Connection: keep-alive\r\n\r\n%s",
            method, auth, length, body
        )
    }

    /**
     * True when the text, trimmed, is "true" in any letter case.
     */
    @JvmStatic
    fun isTrueString(text: String?): Boolean = text?.trim().equals("true", ignoreCase = true)
}
