/*
 * Drives the plugin's web view from both ends. A view is created through flutter/platform_views
 * and a page event is registered over Pigeon. The page's side is then played by feeding bridge
 * URLs to the view's WebViewClient. A fake Dart messenger records each onReceiverWebViewEvent call
 * and answers it, and the first test reads that answer back out of the script the bridge loads
 * into the page. Each test installs the fake before building the engine and removes it in finally,
 * so other tests never send into its list.
 */
package com.zalvolio.wys_webview

import com.google.gson.JsonParser
import com.sdk.lib.bridge.manager.JSBridgeManager
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.DartSide
import java.net.URLEncoder
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.WebViewFlutterApi
import unnamed.WebViewHostApi

/** Dart opens a web page in the plugin's view and registers a page event; the page's call is answered by Dart. */
@RunWith(RobolectricTestRunner::class)
class WysWebviewPluginTest {

    @Test
    fun aPageEventRegisteredByDartIsAnsweredByDart() {
        val toDart = ArrayList<List<*>>()
        DartExecutor.setDartSide(dartSide(toDart))
        try {
            val engine = DartSide.engine()
            // The url and its params go in one map; params are expected to reappear as a query
            // string.
            val creation = StandardMessageCodec.INSTANCE.encodeMessage(
                mapOf("url" to "https://h5.test/pay.html", "params" to mapOf("order" to "7")))
            // Copies only the encoded bytes: position() is the length written, and rewind() goes
            // back to read them.
            val bytes = ByteArray(creation.position()).also { creation.rewind(); creation.get(it) }
            // A successful create answers with the view id.
            assertEquals(7, DartSide.invoke(engine, "flutter/platform_views", "create",
                mapOf("id" to 7, "viewType" to "plugins.wys.webview/wys_webview_view", "params" to bytes)))
            @Suppress("UNCHECKED_CAST")
            val codec = WebViewHostApi.codec as MessageCodec<Any>
            // Registers handler pay with function done for view 7, the name pair the page call
            // below uses.
            DartSide.send(engine, "dev.flutter.pigeon.wys_webview.WysWebViewHostApi.registerWebViewEvent",
                listOf(7, "pay", "done"), codec)

            // The newest bridge listener is taken as the web view just created.
            val webView = JSBridgeManager.instance.listeners.last()
            // The order param from creation is appended to the URL as a query string.
            assertEquals("https://h5.test/pay.html?order=7", shadowOf(webView).lastLoadedUrl)
            // The page loads the bridge script, then calls pay.done.
            val client = shadowOf(webView).webViewClient
            // The page first reports that the bridge script has loaded.
            client.shouldOverrideUrlLoading(webView, "sp://__bridge_loaded__")
            // This URL only signals that messages are waiting; the bridge then fetches the queue,
            // which arrives URL-encoded in the _fetchQueue URL.
            client.shouldOverrideUrlLoading(webView, "sp://__QUEUE_MESSAGE__/")
            // One call with callbackId cb_1, so the answer must come back under that id.
            val call = """[{"handlerName":"pay","funcName":"done","data":"paid","callbackId":"cb_1"}]"""
            client.shouldOverrideUrlLoading(webView, "sp://return/_fetchQueue/" + URLEncoder.encode(call, "UTF-8"))

            // Dart receives view id, handler, function and data; the id decodes as a Long.
            assertEquals(listOf(listOf(7L, "pay", "done", "paid")), toDart)
            val script = shadowOf(webView).lastLoadedUrl
            // The answer is the argument of the _handleMessageFromNative call in the last loaded
            // script; the quote and backslash escapes added for the JavaScript string are undone
            // before parsing.
            val json = script.substringAfter("_handleMessageFromNative('").substringBeforeLast("');")
                .replace("\\'", "'").replace("\\\\", "\\")
            val message = JsonParser.parseString(json).asJsonObject
            // responseId echoes the page's callbackId.
            assertEquals("cb_1", message["responseId"].asString)
            // responseData is itself a JSON string, so it is parsed again; body is true because
            // the fake Dart answers "true".
            val response = JsonParser.parseString(message["responseData"].asString).asJsonObject
            assertEquals(200, response["code"].asInt)
            assertTrue(response["body"].asBoolean)
        } finally {
            // Runs even when an assertion fails, so the fake never leaks into later tests.
            DartExecutor.setDartSide(null)
        }
    }

    @Test
    fun aPageEventWithoutDataReachesDart() {
        val toDart = ArrayList<List<*>>()
        DartExecutor.setDartSide(dartSide(toDart))
        try {
            val engine = DartSide.engine()
            val creation = StandardMessageCodec.INSTANCE.encodeMessage(mapOf("url" to "https://h5.test/door.html"))
            val bytes = ByteArray(creation.position()).also { creation.rewind(); creation.get(it) }
            DartSide.invoke(engine, "flutter/platform_views", "create",
                mapOf("id" to 8, "viewType" to "plugins.wys.webview/wys_webview_view", "params" to bytes))
            @Suppress("UNCHECKED_CAST")
            DartSide.send(engine, "dev.flutter.pigeon.wys_webview.WysWebViewHostApi.registerWebViewEvent",
                listOf(8, "door", "opened"), WebViewHostApi.codec as MessageCodec<Any>)
            val webView = JSBridgeManager.instance.listeners.last()
            val client = shadowOf(webView).webViewClient
            // This test skips the bridge-loaded URL, and the queue is still fetched.
            client.shouldOverrideUrlLoading(webView, "sp://__QUEUE_MESSAGE__/")
            val call = """[{"handlerName":"door","funcName":"opened","callbackId":"cb_2"}]"""
            client.shouldOverrideUrlLoading(webView, "sp://return/_fetchQueue/" + URLEncoder.encode(call, "UTF-8"))
            // The call had no data field, so Dart gets null as the fourth element.
            assertEquals(listOf(listOf(8L, "door", "opened", null)), toDart)
        } finally {
            DartExecutor.setDartSide(null)
        }
    }

    /** Dart's side: keeps each page event sent to it and answers it with "true". */
    private fun dartSide(toDart: MutableList<List<*>>) = object : BinaryMessenger {
        // The two-argument send forwards to the three-argument one with no callback.
        override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
        override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
            // Messages on any other channel are dropped without a reply.
            if (channel.endsWith("onReceiverWebViewEvent")) {
                toDart.add(WebViewFlutterApi.codec.decodeMessage(message) as List<*>)
                callback?.reply(WebViewFlutterApi.codec.encodeMessage(listOf("true")))
            }
        }
        override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
    }
}
