/*
 * Drives a BridgeWebView only through its WebViewClient, feeding it the URLs a page's bridge
 * script would load: the bridge-loaded signal, the queue notice, and then the fetched queue as
 * URL-encoded JSON. Each test then reads the script the view last loaded to see how native
 * answered. Handlers are registered on JSBridgeManager.instance before the view is built, under
 * the names that the queued messages carry in handlerName.
 */
package com.sdk.lib.bridge

import com.beldevo.superlive2.jsbridge.handler.JsBridgeCloudStorageHandler
import com.google.gson.JsonParser
import com.sdk.lib.bridge.manager.JSBridgeManager
import com.sdk.lib.bridge.webview.BridgeWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** A page's bridge call, through the web view's client, answered by the module registered for it. */
@RunWith(RobolectricTestRunner::class)
class JsBridgeTest {

    @Test
    fun aPageCallIsAnsweredByItsModule() {
        JSBridgeManager.instance.registerHandler("storage", JsBridgeCloudStorageHandler())
        val webView = BridgeWebView(RuntimeEnvironment.getApplication())
        // The shadow exposes the client the view installed, so URLs can be handed to it as if the
        // page had navigated to them.
        val client = shadowOf(webView).webViewClient
        // The page asks for the bridge script, then tells the app it has messages queued.
        assertTrue(client.shouldOverrideUrlLoading(webView, "sp://__bridge_loaded__"))
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("WebViewJavascriptBridge"))
        client.shouldOverrideUrlLoading(webView, "sp://__QUEUE_MESSAGE__/")
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(webView).lastLoadedUrl)
        val queue = """[{"handlerName":"storage","funcName":"isSupport","callbackId":"cb_1"}]"""
        // The queue travels as a URL path, so it is URL-encoded here, and the view is expected to
        // decode it before dispatching each entry.
        client.shouldOverrideUrlLoading(webView, "sp://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"))

        val script = shadowOf(webView).lastLoadedUrl
        val prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative('"
        assertTrue(script, script.startsWith(prefix))
        // Cuts off the call's prefix and the trailing "');", then undoes the escaping so the
        // argument parses as JSON. For example, the quoted text {"a":"it\'s"} becomes
        // {"a":"it's"}.
        val json = script.substring(prefix.length, script.length - "');".length)
            .replace("\\'", "'").replace("\\\\", "\\")
        val message = JsonParser.parseString(json).asJsonObject
        assertEquals("cb_1", message["responseId"].asString)
        // responseData is itself a JSON string, so it is parsed a second time; code 200 and body
        // true are what isSupport answered.
        val response = JsonParser.parseString(message["responseData"].asString).asJsonObject
        assertEquals(200, response["code"].asInt)
        assertTrue(response["body"].asBoolean)
    }

    /** A page's log call with no data leaves the calls queued after it answered. */
    @Test
    fun aLogCallWithoutDataLeavesTheNextCallAnswered() {
        JSBridgeManager.instance.registerHandler("log", JSBridgeManager.instance.helper)
        JSBridgeManager.instance.registerHandler("storage", JsBridgeCloudStorageHandler())
        val webView = BridgeWebView(RuntimeEnvironment.getApplication())
        val client = shadowOf(webView).webViewClient
        client.shouldOverrideUrlLoading(webView, "sp://__bridge_loaded__")
        client.shouldOverrideUrlLoading(webView, "sp://__QUEUE_MESSAGE__/")
        // The log entry has neither data nor callbackId, and the storage call after it must still
        // be dispatched. Finding cb_2 in the last script shows the queue was processed past the
        // first entry.
        val queue = """[{"handlerName":"log","funcName":"info"},{"handlerName":"storage","funcName":"isSupport","callbackId":"cb_2"}]"""
        client.shouldOverrideUrlLoading(webView, "sp://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"))
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("cb_2"))
    }
}
