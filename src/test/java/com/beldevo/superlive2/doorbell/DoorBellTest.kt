package com.beldevo.superlive2.doorbell

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import cloudserver.CloudServer
import cloudserver.guestLogin
import com.beldevo.netclientprotocol.DeviceStandIn
import com.beldevo.superlive2.doorbell.bean.DoorBellData
import com.beldevo.superlive2.sartuptask.LogTask
import devicemanager.DeviceManagerHolder
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import logging2.AppLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue

/** A doorbell call as the NAT server brings it, through DoorBellManager and the call kit to Dart. */
@RunWith(StartRunner::class)
class DoorBellTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = CloudServer.start(0)
    private val toDart = LinkedBlockingQueue<Pair<String, Any?>>()
    private lateinit var doorbell: String

    @Before
    fun setUp() {
        // Dart's call kit: every line is free.
        DartExecutor.setDartSide(object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                if (channel.contains("WysCallKitFlutterApi")) {
                    toDart += channel.substringAfterLast('.') to StandardMessageCodec.INSTANCE.decodeMessage(message)
                }
                val answer = if (channel.endsWith("isLineBusy")) listOf(false) else listOf<Any?>(null)
                callback?.reply(StandardMessageCodec.INSTANCE.encodeMessage(answer))
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        })
        guestLogin(server, "phone-doorbell")
        // The one manager of this JVM may still hold an earlier test's devices.
        DeviceManagerHolder.instance.reset()
        val added = LinkedBlockingQueue<Int>()
        DeviceManagerHolder.instance.addDeviceWithSecurityCode("D3000C0001", "code-1", "Doorbell") { code, _, _, _ -> added += code }
        // The list is read again, each time the last add or read has answered, until the bound doorbell is in it.
        until {
            if (added.poll() != null) DeviceManagerHolder.instance.refreshDeviceList({ added += it }, false)
            DeviceManagerHolder.instance.findDeviceByPlianSn("D3000C0001") != null
        }
        doorbell = DeviceManagerHolder.instance.findDeviceByPlianSn("D3000C0001")!!.deviceId
    }

    @After
    fun tearDown() {
        DartExecutor.setDartSide(null)
        // The cloud stand-in is left running (see DeviceManagerTest): its port, taken by a later test's server,
        // would meet this one's kept-alive connections.
        LogTask.onUnInit(app)
        AppLogger.logFilter = null
    }

    private fun until(condition: () -> Boolean) {
        for (i in 0 until 1000) {
            if (condition()) return
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** The NAT server's doorbell event for the bound doorbell. */
    private fun ring(msgId: String) = DeviceStandIn.sendNatData("""{"url":"/device/event","data":{"id":"$msgId","sn":"$doorbell",""" +
        """"devName":"Doorbell","eventType":"DoorbellVideoTalkInvite","eventServerTime":${System.currentTimeMillis() / 1000}}}""")

    private fun calls(count: Int): List<Pair<String, Any?>> {
        until { toDart.size >= count }
        return generateSequence { toDart.poll() }.toList()
    }

    @Test
    fun aRingInTheForegroundAsksDartWhetherTheLineIsBusyThenRingsAndShowsTheTalk() {
        val page = Robolectric.buildActivity(Activity::class.java).setup()
        ring("msg-1")
        assertEquals(listOf("isLineBusy" to listOf(doorbell, true), "handleCall" to listOf(doorbell, "Doorbell"),
            "showVideoTalk" to listOf(doorbell, "Doorbell", "msg-1")), calls(3))
        // The app going to the background drops a pending call.
        DoorBellManager.doorBellData = DoorBellData(doorbell, "Doorbell", msgId = "msg-1")
        page.pause().stop()
        assertEquals(null, DoorBellManager.doorBellData)
    }

    @Test
    fun aRingInTheBackgroundPostsTheCallNotificationWhoseHangUpRejectsTheCall() {
        ring("msg-2")
        assertEquals(listOf("isLineBusy" to listOf(doorbell, true), "handleCall" to listOf(doorbell, "Doorbell")), calls(2))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertEquals(1, notifications.allNotifications.size)

        // The notification's hang-up action, as its custom view sends it.
        app.sendBroadcast(Intent("com.zalvolio.superlive2.doorbell_hangup").setClass(app, DoorBellReceiver::class.java)
            .putExtra("doorbell_call", DoorBellData(doorbell, "Doorbell", msgId = "msg-2")))
        assertEquals(listOf("endByCall" to listOf(doorbell, "msg-2")), calls(1))
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
