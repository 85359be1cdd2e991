/*
 * Posts a text body asynchronously with OkHttp and reports back through HttpRequestCallback. The
 * code is 200 for a 2xx reply and 201 for a non-2xx reply or transport failure, passed along with
 * the body text. Each call clones one shared client so it can set its own timeouts.
 */
package com.zalvolio.searchdevice.http

import com.squareup.okhttp.Callback
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.RequestBody
import com.squareup.okhttp.Response
import java.io.IOException
import java.util.concurrent.TimeUnit
import logging2.AppLogger

object HttpRequest {
    private val client: OkHttpClient = OkHttpClient()

    /**
     * Defaults to a 3-second timeout for connect, read and write each.
     */
    fun send(url: String, requestParams: String, callback: HttpRequestCallback) =
        send(url, 3, requestParams, callback)

    fun send(url: String, timeOut: Long, requestParams: String, callback: HttpRequestCallback) {
        AppLogger.logInfo(
            "DeviceHttpRequest",
            "send url:$url timeOut:$timeOut" + " requestParams:" + requestParams
        )

        val requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), requestParams)
        val request = Request.Builder()
            .url(url)
            .method("POST", requestBody)
            .build()
        // Cloning keeps these timeouts off the shared client and other in-flight calls.
        val callClient = client.clone()
        callClient.setConnectTimeout(timeOut, TimeUnit.SECONDS)
        callClient.setReadTimeout(timeOut, TimeUnit.SECONDS)
        callClient.setWriteTimeout(timeOut, TimeUnit.SECONDS)
        val call = callClient.newCall(request)
        // enqueue returns at once; the callback fires later on an OkHttp worker thread, not the
        // caller's.
        call.enqueue(object : Callback {
            override fun onFailure(request: Request, e: IOException) {
                AppLogger.logError(
                    "DeviceHttpRequest",
                    "onFailure:" + url + "  request:" + request + " \n e: " + e
                )
                // Transport failures such as timeouts map to 201 with an empty body.
                callback.onResult(201, "")
            }

            @Throws(IOException::class)
            override fun onResponse(response: Response?) {
                val responseBody = response?.body()?.bytes()
                AppLogger.logInfo(
                    "DeviceHttpRequest",
                    "onResponse:" + url + "  response:" + responseBody?.toString(charset = Charsets.UTF_8)
                )
                // A non-2xx reply still passes its body, so receivers must check the code first.
                callback.onResult(
                    if (response != null && response.isSuccessful) 200 else 201,
                    responseBody?.toString(charset = Charsets.UTF_8) ?: ""
                )
            }
        })

    }
}
