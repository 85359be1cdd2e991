package com.beldevo.superlive2.config.remote

import android.os.Looper
import android.webkit.JsPromptResult
import android.webkit.JsResult
import cloudserver.CloudServer
import cloudserver.guestLogin
import com.beldevo.superlive2.MainActivity
import com.beldevo.superlive2.sartuptask.LogTask
import com.idlefish.flutterboost.FlutterBoost
import devicemanager.DeviceManagerHolder
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.DartSide
import logging2.AppLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StartRunner
import java.net.URLEncoder
import java.util.concurrent.LinkedBlockingQueue

/** The device's web configuration page, opened by Dart's native route; its XML goes to the device and back. */
@RunWith(StartRunner::class)
class RemoteWebConfigTest {
    /**
     * A new server on a free port for each test instance; it is not stopped in tearDown, for the
     * reason given there.
     */
    private val server = CloudServer.start(0)

    @After
    fun tearDown() {
        // The cloud stand-in is left running (see DeviceManagerTest): its port, taken by a later test's server,
        // would meet this one's kept-alive connections.
        LogTask.onUnInit(RuntimeEnvironment.getApplication())
        AppLogger.logFilter = null
    }

    /**
     * Polls up to 1000 times, 20 ms apart, idling the main looper each time so posted callbacks
     * run. On timeout it returns quietly.
     */
    private fun until(condition: () -> Boolean) {
        for (i in 0 until 1000) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun thePagesCommandIsSentToTheDeviceAndItsAnswerGoesBackToThePage() {
        guestLogin(server, "phone-remote")
        // The manager is shared across the JVM, so it is reset to drop devices left by earlier
        // tests.
        DeviceManagerHolder.instance.reset()
        val added = LinkedBlockingQueue<Any>()
        // The add callback's code and device id are queued as a pair; the id is then passed to the
        // page as deviceId.
        DeviceManagerHolder.instance.addDeviceWithIp("127.0.0.1", 6036, "admin", "123456", "Recorder") { code, id, _ -> added += code to id }
        until { added.isNotEmpty() }
        val deviceId = (added.poll() as Pair<*, *>).second as String
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        DartSide.send(FlutterBoost.instance().engine, "dev.flutter.pigeon.NativeRouterApi.pushNativeRoute", listOf(mapOf(
            "pageName" to "device/remote/config", "arguments" to mapOf("appUI" to "toC", "deviceId" to deviceId, "devType" to 2,
                "bindStatus" to 1, "devVersion" to "5.2.0", "remoteUrl" to "http://127.0.0.1/web"))), StandardMessageCodec.INSTANCE)
        // The page is built from the intent the home page started, so it gets the route's
        // arguments.
        val page = Robolectric.buildActivity(RemoteWebActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val web = shadowOf(page.webView!!)
        // The page must load index.html under remoteUrl. The query values must match the route's
        // appUI, devType and devVersion, along with appType and appName.
        assertEquals("http://127.0.0.1/web/index.html?appType=toC&appName=DVC.Video&appUI=toC&devType=2&devVersion=5.2.0", web.lastLoadedUrl)

        // The page sends its device command as the prompt's message. JsPromptResult needs a
        // receiver, and this one does nothing.
        web.webChromeClient.onJsPrompt(page.webView!!, web.lastLoadedUrl, """<statenotify type="NVMS_MOBILE_CMD">""" +
            """<request url="queryBasicCfg" flag="7"></request></statenotify>""", "", JsPromptResult(object : JsResult.ResultReceiver { override fun onJsResultComplete(result: JsResult) {} }))
        // The device's answer is delivered to the page by loading a javascript:AppNotify(...) URL,
        // so the test waits for that load.
        until { web.lastLoadedUrl.startsWith("javascript:AppNotify(") }

        val notify = web.lastLoadedUrl
        // The answer must repeat the request's type, url and flag, and carry the device's serial
        // number.
        assertTrue(notify, notify.contains("<statenotify type=\"NVMS_MOBILE_CMD\">") && notify.contains("url=\"queryBasicCfg\" flag=\"7\"")
            && notify.contains("<sn>N9000A0001</sn>"))

        // a bridge call of the page (the device module) is answered as on any bridge page
        web.webViewClient.shouldOverrideUrlLoading(page.webView!!, "sp://__bridge_loaded__")
        web.webViewClient.shouldOverrideUrlLoading(page.webView!!, "sp://__QUEUE_MESSAGE__/")
        web.webViewClient.shouldOverrideUrlLoading(page.webView!!, "sp://return/_fetchQueue/" +
            URLEncoder.encode("""[{"handlerName":"device","funcName":"supportShareDeviceTypes","callbackId":"cb-1"}]""", "UTF-8"))
        // The answer goes through _handleMessageFromNative and carries the call's callbackId
        // "cb-1".
        until { web.lastLoadedUrl.contains("cb-1") }
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.contains("_handleMessageFromNative") && web.lastLoadedUrl.contains("cb-1"))
        page.finish()
    }

    @Test
    fun thePageOpensWithoutADeviceTypeOrBindStatus() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        DartSide.send(FlutterBoost.instance().engine, "dev.flutter.pigeon.NativeRouterApi.pushNativeRoute", listOf(mapOf(
            "pageName" to "device/remote/config", "arguments" to mapOf("deviceId" to "dev-1", "remoteUrl" to "http://127.0.0.1/web"))), StandardMessageCodec.INSTANCE)
        // Only the started intent's class is checked; the page itself is not built.
        assertEquals(RemoteWebActivity::class.java.name, shadowOf(home).nextStartedActivity?.component?.className)
    }
}
