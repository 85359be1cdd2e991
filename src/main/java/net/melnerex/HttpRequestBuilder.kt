/*
 * Builds the raw text of an HTTP/1.1 POST request. The command becomes the request path, the Host
 * value is fixed, and the form body is appended after the blank line ending the headers.
 */
package net.melnerex

import java.util.Locale

object HttpRequestBuilder {
    @JvmStatic
    fun buildPostRequest(contentLength: Int, cmd: String, mForm: String?): String {
        val dbgServerIP = "10.10.8.119:80"
        val base64Auth = ""

        var requestPost = String.format(Locale.US,
            "POST /%s HTTP/1.1\r\n" +
                    "Host: %s\r\n" +
                    "Accept: text/html,application/xhtml+xml,application/xml;\r\n" +
                    "Authorization: Basic %s\r\n" +
                    "Content-Length: %d\r\n" +
                    "Content-Type: text/plain;charset=UTF-8\r\n" +
                    "Connection: keep-alive\r\n\r\n",
            cmd, dbgServerIP, base64Auth, contentLength)

        // The body is added only for a positive length, so a length of 0 drops mForm. The
        // Content-Length header is the given number, not computed from mForm, and a null mForm
        // with a positive length appends "null".
        if (contentLength > 0) {
            requestPost = String.format(Locale.US, "%s%s", requestPost, mForm)
        }

        return requestPost
    }
}
