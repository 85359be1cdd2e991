/*
 * Runs the push-manager plugin's Pigeon calls against a local cloud server with a guest session
 * and checks that alarms posted for a bound device come back to Dart as maps. Each test instance
 * starts its own server and logs in when it is constructed. request() posts JSON to that server
 * and blocks until it answers. The content provider and PushMsgCallbacks.initForUser then ready
 * message handling before DartSide.send plays Dart. tearDown disables PushMsgManager, clears the
 * login and stops the server, so no session carries into the next test.
 */
package com.zalvolio.wys_push_manager

import cloudserver.CloudServer
import cloudserver.guestLogin
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.zalvolio.lightcore.app.LightCoreContentProvider
import com.zalvolio.module.pushsdk.manager.PushMsgCallbacks
import com.zalvolio.module.pushsdk.manager.PushMsgManager
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.PushManagerPluginCodec
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** Dart lists the alarm messages of the logged-in user through the registered push-manager plugin. */
@RunWith(RobolectricTestRunner::class)
class WysPushManagerPluginTest {
    /**
     * Port 0 lets the server take any free port.
     */
    private val server = CloudServer.start(0)
    private val sdk = guestLogin(server, "phone-pm")

    @After
    fun tearDown() {
        // disabled is reached through the class, not this instance, so it stays set for whatever
        // runs afterwards.
        PushMsgManager.disabled = true
        sdk.clearLoginInfo()
        server.stop()
    }

    /**
     * Both callbacks complete the same future with their code, so this only waits for the request
     * to finish; if nothing arrives within ten seconds, get throws TimeoutException and the test
     * fails.
     */
    private fun request(path: String, json: String) {
        val done = CompletableFuture<Int>()
        sdk.jsonRequestUrl(path, json, object : FenveNiaSDK.FenveNiaJsonReqCallBack {
            override fun onSuccess(body: String, name: String?, code: Int) { done.complete(code) }
            override fun onFailed(code: Int, msg: String?) { done.complete(code) }
        })
        done.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun fetchMessagesAnswersTheUsersAlarms() {
        // Binds SN001 to the guest user so its events belong to this user.
        request("/device/bind", "{\"sn\":\"SN001\",\"devName\":\"Door\"}")
        for (type in listOf("motion", "intrusion")) {
            // Two events with different types on channel 1, so the reply must carry both types.
            request("/device/event", "{\"sn\":\"SN001\",\"eventType\":\"$type\",\"eventName\":\"$type\",\"chlIndex\":1,\"msgType\":1}")
        }
        // what the manifest's providers and the login task do before Dart asks
        Robolectric.setupContentProvider(LightCoreContentProvider::class.java)
        // Sets up message handling for the user id guest-pm before the plugin is asked.
        PushMsgCallbacks.initForUser("guest-pm")
        val engine = DartSide.engine()
        @Suppress("UNCHECKED_CAST")
        val codec = PushManagerPluginCodec.getCodec() as MessageCodec<Any>

        val reply = DartSide.send(engine, "dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.fetchMessages",
            listOf(1L, 1L, 20L, mapOf("beginTime" to 0L)), codec) as List<*>
        // The Pigeon reply is a one-element list holding the answer map.
        val answer = reply[0] as Map<*, *>
        assertEquals(200, answer["errorCode"])
        val messages = answer["messageList"] as List<*>
        // Compared as sets, so the order of the two alarms does not matter.
        assertEquals(setOf("motion", "intrusion"), messages.map { (it as Map<*, *>)["pushEventType"] }.toSet())
        // distinct() collapses the repeated serial, so the assertion holds only if every message
        // is from SN001.
        assertEquals(listOf("SN001"), messages.map { (it as Map<*, *>)["pushDevSn"] }.distinct())
        // the merged alarm list keeps to the event types Dart names
        val all = DartSide.send(engine, "dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.fetchAllMessages",
            listOf(null, 1L, listOf("motion"), null, 0L, 1893456000L, 1L, false, 20L), codec) as List<*>
        // Only motion was named in the type list, so the intrusion alarm must be left out.
        assertEquals(listOf("motion"), ((all[0] as Map<*, *>)["messageList"] as List<*>).map { (it as Map<*, *>)["pushEventType"] })
    }

    /** The installer list, a list path's page and the muted events answer Dart in their handlers' map shape. */
    @Test
    fun listsAndMutedEventsAnswerAsMaps() {
        request("/device/bind", "{\"sn\":\"SN001\",\"devName\":\"Door\"}")
        request("/device/event", "{\"sn\":\"SN001\",\"eventType\":\"motion\",\"eventName\":\"motion\",\"chlIndex\":1,\"msgType\":1,\"siteId\":\"S1\"}")
        Robolectric.setupContentProvider(LightCoreContentProvider::class.java)
        PushMsgCallbacks.initForUser("guest-pm")
        val engine = DartSide.engine()
        @Suppress("UNCHECKED_CAST")
        val codec = PushManagerPluginCodec.getCodec() as MessageCodec<Any>
        val api = "dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface."

        // Each method name also serves as the assertion message, so a failure shows which call
        // broke.
        for ((method, args) in listOf("fetchInstallerMessages" to listOf(mapOf("msgType" to 1)),
                "requstMessages" to listOf(1L, "/user/message/list", mapOf<String, Any>()))) {
            val answer = (DartSide.send(engine, api + method, args, codec) as List<*>)[0] as Map<*, *>
            assertEquals(method, 200, answer["errorCode"])
            assertEquals(method, listOf("motion"), (answer["messageList"] as List<*>).map { (it as Map<*, *>)["pushEventType"] })
        }
        // Mutes motion for SN001 on channel 1; this reply is not read.
        DartSide.send(engine, api + "blockDeviceAlarmEvent", listOf("SN001", "motion", 1L), codec)
        val blocked = (DartSide.send(engine, api + "queryBlockAlarmEvents", listOf("SN001"), codec) as List<*>)[0] as Map<*, *>
        // any() rather than equality, so other muted entries may be present.
        assertTrue((blocked["blockAlarmEventList"] as List<*>).any { (it as Map<*, *>)["eventType"] == "motion" })
    }

    /** A device's own event type goes to its push-2 event, and a push-2 event back to every type it stands for. */
    @Test
    fun eventTypesConvertBothWays() {
        @Suppress("UNCHECKED_CAST")
        val codec = PushManagerPluginCodec.getCodec() as MessageCodec<Any>
        val api = "dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface."
        // Sends one list of types and returns the unwrapped first element of the reply.
        val convert = { method: String, types: List<String> -> (DartSide.send(DartSide.engine(), api + method, listOf(types), codec) as List<*>)[0] }
        assertEquals(listOf("ai_pea_tripwire"), convert("realTypeToPush2Events", listOf("tripwire")))
        // The reverse conversion gives back both the push-2 name and the device's own type.
        assertEquals(listOf("ai_pea_tripwire", "tripwire"), convert("pushEventToRealTypes", listOf("ai_pea_tripwire")))
    }
}
