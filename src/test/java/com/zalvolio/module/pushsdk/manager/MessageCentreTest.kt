/*
 * Runs the message-centre callbacks against a live cloud server. setUp starts the server on a free
 * port, logs a guest in, binds SN001 and posts three events (motion, motion, intrusion), then
 * opens the centre for guest-mc once the content provider exists. The tests turn each callback
 * into a blocking value through await, so assertions run in order. fetchReadDeleteAndConfigure
 * steps through reads, deletes, blocks and configs. aDeviceEventArrivesOverTheMessageServer feeds
 * raw socket frames to the native entry point and watches msgListener. tearDown disables the
 * manager, drops the login and stops the server, so each test starts from a fresh login.
 */
package com.zalvolio.module.pushsdk.manager

import app.history.DevConfig
import app.history.DevConfigQuery
import cloudserver.CloudServer
import cloudserver.guestLogin
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.zalvolio.module.pushsdk.manager.bean.BlockOperator
import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.module.pushsdk.manager.request.DeviceAlarmEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.zalvolio.lightcore.app.LightCoreContentProvider
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * The message centre as the push-manager plugin drives it (PushMsgCallbacks.callbacks), opened for
 * a user as the login task does, against the cloud server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MessageCentreTest {
    /**
     * A new server is started for every test and stopped in tearDown.
     */
    private lateinit var server: CloudServer
    private lateinit var sdk: FenveNiaSDK
    /**
     * Resolved when the test instance is built, before setUp runs.
     */
    private val api = PushMsgCallbacks.callbacks

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port, so a server still closing from an earlier
        // test cannot clash with this one.
        server = CloudServer.start(0)
        sdk = guestLogin(server, "phone-mc")
        // The device is bound before any event is posted, so the events are filed under SN001.
        request("/device/bind", "{\"sn\":\"SN001\",\"devName\":\"Door\"}")
        // Three events give three messages of msgType 1 and two distinct types, which is what the
        // assertions later count.
        for (type in listOf("motion", "motion", "intrusion")) {
            request("/device/event", "{\"sn\":\"SN001\",\"eventType\":\"$type\",\"eventName\":\"$type\",\"chlIndex\":1,\"msgType\":1}")
        }
        // the providers that the manifest starts before the application
        Robolectric.setupContentProvider(LightCoreContentProvider::class.java)
        // Opens the message centre, including its database and unread counts, for this user.
        // Everything the tests read starts here.
        PushMsgCallbacks.initForUser("guest-mc")
    }

    @After
    fun tearDown() {
        // Disables the manager, then clears the SDK login, then stops the server.
        PushMsgManager.disabled = true
        sdk.clearLoginInfo()
        server.stop()
    }

    /**
     * Success and failure both complete the future with their code, so the helper only waits and
     * never checks the result. A call that gets no answer throws TimeoutException after 10 s.
     */
    private fun request(path: String, json: String) {
        val done = CompletableFuture<Int>()
        sdk.jsonRequestUrl(path, json, object : FenveNiaSDK.FenveNiaJsonReqCallBack {
            override fun onSuccess(body: String, name: String?, code: Int) { done.complete(code) }
            override fun onFailed(code: Int, msg: String?) { done.complete(code) }
        })
        done.get(10, TimeUnit.SECONDS)
    }

    /**
     * Passes the call a completer and blocks for its first value. Later calls to complete are
     * ignored. With no answer, it throws TimeoutException after 15 s.
     */
    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        val result = CompletableFuture<T>()
        call { result.complete(it) }
        return result.get(15, TimeUnit.SECONDS)
    }

    /**
     * Reads the first page of msgType 1 with up to 20 rows. The three events from setUp all fit on
     * that one page.
     */
    private fun fetch(): Pair<List<PushData>, Int> = await { done ->
        api.fetchAllMessage(QueryParam(msgType = 1, pageSize = 20)) { list, code, _, _ -> done(list to code) }
    }

    @Test
    fun fetchReadDeleteAndConfigure() {
        val (messages, code) = fetch()
        assertEquals(200, code)
        assertEquals(3, messages.size)
        assertEquals(listOf("SN001"), messages.map { it.pushDevSn }.distinct())

        // The detail is looked up by message id and event id, and it echoes the event id under
        // "eventId".
        val detail = await<Map<String, Any?>?> { done -> api.queryMessageDetail(messages[0].pushMsgId, messages[0].pushEventId) { done(it) } }
        assertEquals(messages[0].pushEventId, detail!!["eventId"])

        // refreshUnreadCount suspends, so it runs inside runBlocking. The counts are keyed by
        // msgType, and here there are 3 unread before any read.
        kotlinx.coroutines.runBlocking { PushMsgManager.refreshUnreadCount() }
        assertEquals(3, PushMsgManager.unreadCounts[1]!!.get())
        // Reading one message drops the count from 3 to 2 with no second refresh, so the read
        // updates the cached count itself.
        assertEquals(true, await { done -> api.readSelectedMessages(1, listOf(messages[0].pushMsgId)) { done(it == 200) } })
        assertEquals(2, PushMsgManager.unreadCounts[1]!!.get())
        // Deleting one of the three leaves 2 messages on the next fetch.
        assertEquals(true, await { done -> api.deleteSelectedMessages(1, listOf(messages[1].pushMsgId)) { done(it == 200) } })
        assertEquals(2, fetch().first.size)

        // Two event types are expected, matching motion and intrusion from setUp.
        val types = await<List<String>> { done -> api.queryAllMessageEventTypes(1) { list, _ -> done(list) } }
        assertEquals(2, types.size)

        // Blocks motion on channel 1 of SN001.
        assertEquals(200, await<Int> { done -> PushMsgManager.updateBlockAlarmEvents(listOf(DeviceAlarmEvent("SN001", 1, "motion")), BlockOperator.ADD, done) })
        val blocks = await<List<Map<String, Any?>>> { done -> api.queryBlocks(arrayListOf("SN001")) { done(it) } }
        // a common type is muted as all of its types
        assertEquals(listOf("motion", "smd", "Motion"), blocks.map { it["eventType"] })
        assertEquals(setOf("motion"), blocks.map { it["commType"] }.toSet())

        // Turns eventMainSwitch off. The query reads it back nested under "data".
        assertEquals(200, await<Int> { done -> api.setPushCloudMainConfig(mapOf("eventMainSwitch" to 0)) { done(it) } })
        val notice = await<Map<String, Any?>?> { done -> api.queryPushCloudMainConfig(1, "") { done(it) } }
        assertEquals(0, (notice!!["data"] as Map<*, *>)["eventMainSwitch"])

        // Switches off the push config for SN001/d1. The read-back returns exactly one config,
        // with its switch off.
        assertEquals(200, await<Int> { done -> api.setPushDevConfigs(DevConfig("SN001", "d1", false)) { done(it) } })
        val configs = await<MutableList<DevConfig>> { done -> api.getPushDevConfigs(listOf(DevConfigQuery("SN001", "d1"))) { list, _ -> done(list) } }
        assertEquals(false, configs.single().switchStatus)
        assertNotNull(PushMsgManager.database)
    }

    @Test
    fun aDeviceEventArrivesOverTheMessageServer() {
        // The listener may run on another thread, so a blocking queue carries each push to the
        // test thread.
        val received = java.util.concurrent.LinkedBlockingQueue<PushData>()
        PushMsgManager.msgListener = { received.add(it) }
        try {
            request("/device/event", "{\"sn\":\"SN001\",\"eventType\":\"doorbell_press\",\"msgType\":1}")
            // as the start task connects it: each frame goes to the message centre as bytes
            sdk.ConnectMessageServer(server.url() + "/ws-user") { json ->
                val bytes = json.toByteArray(Charsets.UTF_8)
                PushMsgApi.onNativeMessageReceived(bytes.size, bytes)
            }
            var push: PushData? = null
            // Pushes of other types, such as the setUp events, are skipped. The `!!` turns 10 s of
            // silence into a test failure.
            while (push?.pushEventType != "doorbell_press") {
                push = received.poll(10, TimeUnit.SECONDS)!!
            }
            // push2Url carries the request path that produced the event.
            assertEquals(listOf<Any?>("SN001", "/device/event", 1), listOf(push.pushDevSn, push.push2Url, push.pushMsgType))
        } finally {
            // Runs even when an assertion fails, so the listener and the socket do not reach later
            // tests.
            PushMsgManager.msgListener = null
            sdk.DisconnectMessageServer()
        }
    }
}
