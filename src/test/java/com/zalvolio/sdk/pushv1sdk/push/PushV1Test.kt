package com.zalvolio.sdk.pushv1sdk.push

import android.os.Looper
import app.history.PushDevInfo
import app.push.PushNativeBridge
import com.google.firebase.messaging.RemoteMessage
import com.sdk.common.datadefine.urlcofig.UrlConfigManager
import com.zalvolio.module.pushsdk.manager.PushMsgCallbacks
import com.zalvolio.module.pushsdk.manager.PushMsgManager
import com.zalvolio.module.pushsdk.service.MyFirebaseMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.zalvolio.lightcore.app.LightCoreContentProvider
import com.zalvolio.sdk.pushv1sdk.app.PushVEContentProvider
import org.robolectric.Shadows.shadowOf
import pushserver.PushServer
import cloudserver.CloudServer
import cloudserver.guestLogin
import com.beldevo.superlive2.sartuptask.initializer.FCMInitializer
import org.robolectric.RuntimeEnvironment
import push.PushDispatcher
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import unnamed.PushManagerPluginCodec
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** The push-v1 client, started when a user's message centre opens, and its XML alarms. */
@RunWith(RobolectricTestRunner::class)
class PushV1Test {
    private var server: PushServer? = null

    /** The push-v1 sockets live for the process: they are stopped, or they keep retrying the stopped server in later tests. */
    @After
    fun tearDown() {
        PushMsgManager.disabled = true
        PushGlobals.serverMessageInfo = PushMessageHeader.ServerMessageInfo()
        PushManager.initPushSockets()
        server?.stop()
        PushDispatcher.tokenHandler = null
        PushDispatcher.messageHandler = null
    }

    /** The user's stored push-v1 alarms (Room reads off the main thread). */
    private fun stored() = CompletableFuture.supplyAsync { PushMsgManager.push1InfoDao!!.queryAll() }.get(10, TimeUnit.SECONDS)

    @Test
    fun registersDevicesWithThePushServerOfTheSetting() {
        server = PushServer.start(0)
        UrlConfigManager.curUrlBean.pushUrl = "127.0.0.1:${server!!.port()}"
        // the providers that the manifest starts before the application
        Robolectric.setupContentProvider(LightCoreContentProvider::class.java)
        Robolectric.setupContentProvider(PushVEContentProvider::class.java)
        PushMsgCallbacks.initForUser("guest-v1")
        shadowOf(Looper.getMainLooper()).idle()

        val deadline = System.currentTimeMillis() + 30_000
        while (PushGlobals.sockets.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        val code = CompletableFuture<Int?>()
        PushMsgCallbacks.callbacks.registerPushDevs(arrayListOf(PushDevInfo("SN001", "Door", "d1"))) { code.complete(it) }

        assertEquals(200, code.get(30, TimeUnit.SECONDS))
        assertEquals(listOf("SN001"), server!!.devices["guest-v1"])
        assertEquals("GetTPNSServiceByApp", server!!.requests.first())

        // Dart refreshes the push-v1 history: the alarm the server kept for SN001 is stored, then the void reply
        server!!.addAlarm("SN001", "motion")
        val refresh = "dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.refreshPush1HistoryMsg"
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(null), DartSide.send(DartSide.engine(), refresh, listOf(mapOf<String, Any>()), PushManagerPluginCodec.getCodec() as MessageCodec<Any>))
        assertEquals(listOf("SN001/motion"), stored().map { it.devSN + "/" + it.pushMsgSubType })

        // a new FCM token of the logged-in user, through the handler that the app's FCM start task sets
        guestLogin(CloudServer.start(0), "phone-v1")
        FCMInitializer().create(RuntimeEnvironment.getApplication())
        MyFirebaseMessagingService().onNewToken("fcm-token-1")
        while (server!!.pushTypes["guest-v1"] != "fcm:fcm-token-1" && System.currentTimeMillis() < deadline + 30_000) {
            Thread.sleep(50)
        }
        assertEquals("fcm:fcm-token-1", server!!.pushTypes["guest-v1"])
    }

    @Test
    fun xmlAlarmOfAPushReachesTheMessageCentre() {
        Robolectric.setupContentProvider(LightCoreContentProvider::class.java)
        PushMsgCallbacks.initForUser("guest-alarm")
        // through the handler that the app's FCM start task sets
        FCMInitializer().create(RuntimeEnvironment.getApplication())
        val received = CompletableFuture<String>()
        PushMsgManager.msgListener = { received.complete(it.pushDevName + "/" + it.pushEventType + "/" + it.pushType + "/" + it.pushVer) }
        val xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Request><MsgType>DevAlarm</MsgType><PushMsgType>DevAlarm</PushMsgType>" +
            "<Params><MsgID>7</MsgID><PushMsgType>DevAlarm</PushMsgType><PushMsgSubType>motion</PushMsgSubType><DevSN>SN009</DevSN>" +
            "<DevName>Gate</DevName><ChannelID>{00000001-0000-0000-0000-000000000000}</ChannelID><PushMsgTime>2024-05-01 10:00:00</PushMsgTime></Params></Request>"
        MyFirebaseMessagingService().onMessageReceived(RemoteMessage.Builder("app@fcm").addData("msg_data", xml).build())
        assertEquals("Gate/motion/2/1", received.get(30, TimeUnit.SECONDS))
        // stored once
        assertEquals(1, stored().count { it.devSN == "SN009" })
        PushMsgManager.msgListener = null
        assertEquals(null, PushNativeBridge.handleMessage(1, xml))
    }
}
