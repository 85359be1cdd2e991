/*
 * Checks the push services' entry points. FCM and Huawei messages carrying a device event reach
 * PushMsgManager's listener, a new FCM token is posted on EventBus, and the push-manager plugin
 * reports whether the critical channel exists. setUp enables the manager, installs the listener
 * and calls setup. tearDown removes the listener, cancels the manager's coroutine job and disables
 * it again. Each payload is a JSON string with a url and a data object under the msg_data key.
 */
package com.zalvolio.module.pushsdk.service

import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.zalvolio.module.pushsdk.manager.PushMsgManager
import com.zalvolio.module.pushsdk.manager.bean.PushData
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.robolectric.RuntimeEnvironment
import android.app.NotificationChannel
import android.app.NotificationManager
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import unnamed.PushManagerPluginCodec
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import player.event.MessageBackgroundEvent
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** A push-v2 device event arriving by FCM and by Huawei push reaches the message centre. */
@RunWith(RobolectricTestRunner::class)
class PushServicesTest {
    /**
     * Filled by the listener from whatever thread delivers the push. Tests poll it with a timeout.
     */
    private val received = LinkedBlockingQueue<PushData>()

    /**
     * "/device/event" is the url the services route. The data id "m1" becomes pushMsgId.
     */
    private val event = JSONObject()
        .put("url", "/device/event")
        .put("data", JSONObject().put("id", "m1").put("sn", "SN001").put("devName", "Door")
            .put("eventType", "motion").put("eventName", "Motion").put("msgType", 1).put("eventTime", 1_700_000_000L))
        .toString()

    @Before
    fun setUp() {
        PushMsgManager.disabled = false
        PushMsgManager.msgListener = { received.add(it) }
        // The listener is in place before setup runs.
        PushMsgManager.setup()
    }

    @After
    fun tearDown() {
        PushMsgManager.msgListener = null
        // Cancels the Job in the manager scope's context, stopping its coroutines. `?.` covers a
        // scope whose context has no Job.
        PushMsgManager.scope.coroutineContext[kotlinx.coroutines.Job]?.cancel()
        PushMsgManager.disabled = true
    }

    @Test
    fun fcmAndHmsMessagesReachTheListener() {
        // The unread count is shared state, so the test reads it first and then expects exactly
        // one more after one FCM message.
        val unread = PushMsgManager.unreadCount.get()
        MyFirebaseMessagingService().onMessageReceived(RemoteMessage.Builder("app@fcm").addData("msg_data", event).build())
        val fcm = received.poll(5, TimeUnit.SECONDS)!!
        // A message that arrives by FCM is tagged pushType 2.
        assertEquals(listOf("m1", "SN001", "motion", "/device/event", 2), listOf(fcm.pushMsgId, fcm.pushDevSn, fcm.pushEventType, fcm.push2Url, fcm.pushType))
        assertEquals(unread + 1, PushMsgManager.unreadCount.get())

        // Huawei wraps msg_data inside a JSON string under "data" in a Bundle. The same event then
        // arrives with pushType 4.
        val hms = Bundle().apply { putString("data", JSONObject().put("msg_data", event).toString()) }
        MyHWPushMessageService().onMessageReceived(com.huawei.hms.push.RemoteMessage(hms))
        assertEquals(4, received.poll(5, TimeUnit.SECONDS)!!.pushType)

        // a payload that no transformer reads, and one without msg_data, reach nobody
        MyFirebaseMessagingService().onMessageReceived(RemoteMessage.Builder("app@fcm").addData("msg_data", "{\"url\":\"/other\"}").build())
        MyFirebaseMessagingService().onMessageReceived(RemoteMessage.Builder("app@fcm").addData("other", event).build())
        // One 300 ms poll covers both messages: neither queued anything.
        assertNull(received.poll(300, TimeUnit.MILLISECONDS))
    }

    class TokenSubscriber {
        val events = LinkedBlockingQueue<MessageBackgroundEvent>()

        @Subscribe
        fun onEvent(event: MessageBackgroundEvent) {
            events.add(event)
        }
    }

    @Test
    fun aNewFcmTokenIsPostedOnTheMessageBus() {
        val subscriber = TokenSubscriber()
        EventBus.getDefault().register(subscriber)
        try {
            MyFirebaseMessagingService().onNewToken("token-1")
            val event = subscriber.events.poll(5, TimeUnit.SECONDS)!!
            // The token is carried in the event's looper field.
            assertEquals(listOf<Any?>(524293, "token-1"), listOf(event.type, event.looper))
        } finally {
            // Unregisters even on failure, so the subscriber does not collect events in later
            // tests.
            EventBus.getDefault().unregister(subscriber)
        }
    }

    @Test
    fun criticalChannelIsEnabledOnlyWhenItExists() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(NotificationManager::class.java)
        // Dart asks through the registered push-manager plugin
        val engine = DartSide.engine()
        @Suppress("UNCHECKED_CAST")
        val codec = PushManagerPluginCodec.getCodec() as MessageCodec<Any>
        // The plugin replies with a list whose first element is the result. The check runs again
        // on every call, so it follows the channel's current state.
        val enabled = { (DartSide.send(engine, "dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface.isCriticalAlertEnable", null, codec) as List<*>)[0] }
        assertEquals(false, enabled())
        // Only the channel id "critical_channel" matters. Creating it turns the answer to true,
        // and deleting it turns the answer back to false.
        manager.createNotificationChannel(NotificationChannel("critical_channel", "Critical", NotificationManager.IMPORTANCE_HIGH))
        assertEquals(true, enabled())
        manager.deleteNotificationChannel("critical_channel")
        assertEquals(false, enabled())
    }
}
