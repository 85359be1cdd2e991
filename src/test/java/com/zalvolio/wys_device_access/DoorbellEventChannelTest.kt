/*
 * Checks that a doorbell's bye notification reaches Dart on the device access event channel. A
 * recording BinaryMessenger is set as DartExecutor's Dart side to capture what the plugin sends.
 * The test opens the stream with a listen call, feeds the notify observer a videotalk bye XML,
 * runs the main looper, and expects one onBye event carrying the device id. tearDown clears the
 * Dart side so later tests do not send into this one's list.
 */
package com.zalvolio.wys_device_access

import command.DoorbellNotifyObserver
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.DartSide
import java.nio.ByteBuffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Dart listens on the device access event channel and hears a doorbell hang up. */
@RunWith(RobolectricTestRunner::class)
class DoorbellEventChannelTest {
    private val channel = "plugins.wys.deviceAccess/event_channel"

    @After
    fun tearDown() = DartExecutor.setDartSide(null)

    @Test
    fun theDoorbellsByeReachesDart() {
        val events = mutableListOf<Any?>()
        DartExecutor.setDartSide(object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                // Skips the envelope's first byte and decodes the rest with the standard codec;
                // messages on other channels are ignored.
                if (channel == this@DoorbellEventChannelTest.channel) events += StandardMessageCodec.INSTANCE.decodeMessage(message!!.position(1).slice()) // a success envelope
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        })
        val engine = DartSide.engine()
        // An event channel sends events only after Dart has listened, so the stream is opened
        // first.
        DartSide.invoke(engine, channel, "listen", null)
        val xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><config><videotalk><action>bye</action></videotalk></config>"
        // what the doorbell's connection hands on when the device ends the talk
        DoorbellNotifyObserver("door-1").OnNetClientNotifyData(xml.toByteArray(), xml.length)
        // Runs what the plugin posted to the main looper before the captured events are checked.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(mapOf("method" to "onBye", "deviceID" to "door-1")), events)
    }
}
