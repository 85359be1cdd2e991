package com.zalvolio.module.pushsdk.service

import android.content.Intent
import com.beldevo.superlive2.LaunchActivity
import com.beldevo.superlive2.MainActivity
import com.beldevo.superlive2.sartuptask.LogTask
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import logging2.AppLogger
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StartRunner
import unnamed.PushManagerFlutterApi
import java.nio.ByteBuffer

/** A push notification tapped while the app was closed: its payload reaches Dart when the home page opens. */
@RunWith(StartRunner::class)
class OfflinePushTest {
    private val offline = mutableListOf<Any?>()

    @After
    fun tearDown() {
        DartExecutor.setDartSide(null)
        LogTask.onUnInit(RuntimeEnvironment.getApplication())
        AppLogger.logFilter = null
    }

    @Test
    fun theTappedPushGoesToDartOnceTheHomePageOpens() {
        DartExecutor.setDartSide(object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                if (channel.endsWith("onRecieveOfflineMessage")) offline += PushManagerFlutterApi.codec.decodeMessage(message)
                callback?.reply(PushManagerFlutterApi.codec.encodeMessage(listOf<Any>()))
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        })
        val event = JSONObject().put("url", "/device/event").put("data", JSONObject().put("id", "m7").put("sn", "SN001")
            .put("devName", "Door").put("eventType", "motion").put("msgType", 1).put("eventTime", 1_700_000_000L)).toString()
        // the launch screen, opened by the tap with the push's data, hands it on to the home page
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, Intent().putExtra("msg_data", event)).get()
        LaunchActivity.launchMainActivity(launch)
        val home = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launch).nextStartedActivity).setup()

        val push = (offline.single() as List<*>)[0] as Map<*, *>
        assertEquals(listOf("m7", "SN001", "motion", 6), listOf(push["pushMsgId"], push["pushDevSn"], push["pushEventType"], push["pushType"]))
        home.pause().resume()
        assertEquals(1, offline.size)
    }
}
