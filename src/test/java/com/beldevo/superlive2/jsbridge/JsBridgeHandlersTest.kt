package com.beldevo.superlive2.jsbridge

import cloudserver.CloudServer
import cloudserver.guestLogin
import com.beldevo.superlive2.sartuptask.LogTask
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sdk.lib.bridge.BridgeActionListener
import com.sdk.lib.bridge.webview.BridgeWebView
import java.lang.reflect.Proxy
import logging2.AppLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import java.net.URLEncoder

/** The modules JsBridgeTask registers at the start, each answering a page's call through the web view. */
@RunWith(StartRunner::class)
class JsBridgeHandlersTest {
    private val server = CloudServer.start(0)
    private val webView = BridgeWebView(RuntimeEnvironment.getApplication()).apply {
        // The page's host (the H5 platform view) listens for what the modules ask of the page.
        setWebViewNotify(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BridgeActionListener::class.java)) { _, _, _ -> null } as BridgeActionListener)
    }

    @After
    fun tearDown() {
        // The cloud stand-in is left running (see DeviceManagerTest): its port, taken by a later test's server,
        // would meet this one's kept-alive connections.
        LogTask.onUnInit(RuntimeEnvironment.getApplication())
        AppLogger.logFilter = null
    }

    /** The page calls module.func with data; the body of the app's answer, or null when none came. */
    private fun call(module: String, func: String, data: String? = null, waitMs: Long = 0): JsonElement? {
        // The page tells the app it has a message queued; the app fetches the queue.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "sp://__QUEUE_MESSAGE__/")
        val before = shadowOf(webView).lastLoadedUrl
        val message = JsonParser.parseString("""{"handlerName":"$module","funcName":"$func","callbackId":"cb-$func"}""").asJsonObject
        data?.let { message.addProperty("data", it) }
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "sp://return/_fetchQueue/" + URLEncoder.encode("[$message]", "UTF-8"))
        val deadline = System.currentTimeMillis() + waitMs
        do {
            ShadowLooper.idleMainLooper()
        } while (shadowOf(webView).lastLoadedUrl == before && System.currentTimeMillis() < deadline && Thread.sleep(20) == Unit)
        val script = shadowOf(webView).lastLoadedUrl
        if (script == before) return null
        val json = script.substringAfter("_handleMessageFromNative('").removeSuffix("');").replace("\\'", "'").replace("\\\\", "\\")
        return JsonParser.parseString(JsonParser.parseString(json).asJsonObject["responseData"].asString).asJsonObject["body"]
    }

    @Test
    fun eachModuleOfTheStartAnswersThePage() {
        val sdk = guestLogin(server, "phone-h5")
        // The page loads the bridge script first.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "sp://__bridge_loaded__")
        assertEquals(null, call("cache", "setData", """{"key":"lang","value":"en"}"""))
        assertEquals("en", call("cache", "getData", "lang")!!.asString)
        call("system", "setPasteboard", "copied")
        assertEquals("copied", call("system", "getPasteboard")!!.asString)
        assertTrue(call("app", "isGuest")!!.asJsonObject["isGuest"].asBoolean)
        assertEquals(sdk.userToken, call("cloud", "getToken")!!.asJsonObject["token"].asString)
        assertEquals(listOf(2, 3, 10), call("device", "supportShareDeviceTypes")!!.asJsonArray.map { it.asInt })
        assertTrue(call("storage", "isSupport")!!.asBoolean)
    }

    /** An H5 page's own XML request, passed to the device as it is, and the device's reply XML given back to the page. */
    @Test
    fun aPagesXmlRequestGoesToTheDeviceAndItsReplyBack() {
        access.DeviceAccessFactory.manager.connectInfoProviders.add(object : connect.DeviceConnectInfoProvider {
            override fun getDeviceConnectMode(deviceId: String) =
                if (deviceId == "h5rec") com.sdk.deviceaccess.intf.DeviceConnectMode.IPDOMAIN else com.sdk.deviceaccess.intf.DeviceConnectMode.UNKNOWN
            override fun getTokenConnectInfo(deviceId: String): connect.DeviceHandle? = null
            override fun getIpDomainConnectInfo(deviceId: String) =
                if (deviceId == "h5rec") connect.IpDomainConnectInfo("127.0.0.1", 6036, "admin", "123456") else null
            override fun getSnConnectInfo(deviceId: String): connect.SnConnectInfo? = null
        })
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "sp://__bridge_loaded__")
        val reply = call("device", "request", """{"devId":"h5rec","url":"queryBasicCfg","params":"<requireField><name/></requireField>"}""", 10_000)
        assertTrue(reply!!.asString.contains("<name>Recorder</name>"))
    }
}
