/*
 * Drives the installer plugin's LAN search and activation from a fake Dart side. setUp starts a
 * device answering on a local port, points the searchdevice.* properties at it, and installs a
 * messenger that keeps only localNetDevicesFound payloads. Tests send plugin calls through
 * DartSide and idle the main looper while polling for results. tearDown removes the messenger and
 * closes the device.
 */
package com.zalvolio.searchdevice

import com.sun.net.httpserver.HttpServer
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import lansearch.LanDeviceStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.InstallerDeviceManagerFlutterApi
import unnamed.InstallerDeviceManagerPluginCodec
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * LAN search and activation as Dart runs them through the installer plugin, with the search pointed at
 * a camera stand-in on this machine by the searchdevice.* settings; the devices found reach Dart as
 * localNetDevicesFound.
 */
@RunWith(RobolectricTestRunner::class)
class LanSearchTest {
    /**
     * These bytes are expected back as "00:1A:2B:3C:4D:5E".
     */
    private val mac = byteArrayOf(0x00, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E)
    private lateinit var device: LanDeviceStandIn
    /**
     * Each entry is the device list passed in one localNetDevicesFound call.
     */
    private val found = LinkedBlockingQueue<List<*>>()
    private val api = "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface."

    @Before
    fun setUp() {
        device = LanDeviceStandIn("Cam1", mac)
        // Set before any search starts. A local port of 0 lets the system choose one.
        System.setProperty("searchdevice.address", "127.0.0.1")
        System.setProperty("searchdevice.address.reply", "127.0.0.1")
        System.setProperty("searchdevice.port", device.port().toString())
        System.setProperty("searchdevice.local.port", "0")
        // Every message gets a null reply, so a sender waiting on a callback is not left hanging.
        DartExecutor.setDartSide(object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                if (channel.endsWith("localNetDevicesFound")) {
                    // The decoded message is the argument list, and its first argument is the
                    // device list.
                    found.add((InstallerDeviceManagerFlutterApi.codec.decodeMessage(message) as List<*>)[0] as List<*>)
                }
                callback?.reply(null)
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        })
    }

    @After
    fun tearDown() {
        // Cleared so later tests do not reach this messenger.
        DartExecutor.setDartSide(null)
        device.close()
    }

    @Test
    fun findsTheCameraAndActivatesIt() {
        val engine = DartSide.engine()
        @Suppress("UNCHECKED_CAST")
        val codec = InstallerDeviceManagerPluginCodec.getCodec() as MessageCodec<Any>
        DartSide.send(engine, api + "startSearchDevice", listOf(0, listOf<Int>()), codec)
        var item: Map<*, *>? = null
        // Up to 1000 rounds of idling the main looper and polling for 10 ms, about 10 s in all.
        // The idling lets work posted to the main looper run.
        for (i in 0 until 1000) {
            ShadowLooper.idleMainLooper()
            item = found.poll(10, TimeUnit.MILLISECONDS)?.firstOrNull() as Map<*, *>?
            if (item != null) break
        }
        assertEquals("00:1A:2B:3C:4D:5E", item!!["MacAddr"])
        assertEquals("127.0.0.1", item["ipaddr"])
        assertEquals("Cam1", item["szDevName"])

        // The activation takes the found MAC and a password. errorCode 0 and the device's flag
        // both show that it succeeded.
        val active = (DartSide.send(engine, api + "deviceLocalNetActive", listOf(item["MacAddr"], "Secret12", 1, 0), codec) as List<*>)[0] as Map<*, *>
        assertEquals(0, active["errorCode"])
        assertTrue(device.isActivated)
        DartSide.send(engine, api + "stopSearchDevice", null, codec)
    }

    @Test
    fun passwordQueryOfACameraWithoutItsPagesFails() {
        // the camera's web server answers 404 to GetLoadInfo and GetLoadInfo_I
        val web = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Every path answers 404. The -1 length sends no body.
        web.createContext("/") { it.sendResponseHeaders(404, -1); it.close() }
        web.start()
        try {
            @Suppress("UNCHECKED_CAST")
            val codec = InstallerDeviceManagerPluginCodec.getCodec() as MessageCodec<Any>
            val reply = DartSide.send(DartSide.engine(), api + "queryPasswordSecurity", listOf("127.0.0.1:${web.address.port}", 0, 1), codec) as List<*>
            // Both pages failing is reported as status 201.
            assertEquals(201, (reply[0] as Map<*, *>)["status"])
        } finally {
            web.stop(0)
        }
    }

    @Test
    fun stopWithoutSearchIsAnswered() {
        @Suppress("UNCHECKED_CAST")
        val codec = InstallerDeviceManagerPluginCodec.getCodec() as MessageCodec<Any>
        // A screen that closes stops the search although none was started.
        assertEquals(listOf(null), DartSide.send(DartSide.engine(), api + "stopSearchDevice", null, codec))
    }
}
