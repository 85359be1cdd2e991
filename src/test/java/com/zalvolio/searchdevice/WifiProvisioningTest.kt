package com.zalvolio.searchdevice

import android.content.Context
import android.net.wifi.WifiManager
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import lansearch.HotspotDeviceStandIn
import lansearch.LanDeviceStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWifiInfo
import unnamed.DeviceManagerPluginInterface
import unnamed.DeviceRefreshFlutterApi
import unnamed.InstallerDeviceManagerFlutterApi
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Wi-Fi provisioning in AP mode as Dart runs it through the device-manager plugin, with the phone already on
 * the camera's hotspot and the device address pointed at a hotspot stand-in on this machine by the
 * distributewifi.* settings; each state reaches Dart as onDistributeStateChanged. Before it, the plugin's LAN search
 * (pointed at a camera stand-in by the searchdevice.* settings) finds the camera and is stopped.
 */
@RunWith(RobolectricTestRunner::class)
class WifiProvisioningTest {
    private val device = HotspotDeviceStandIn()
    private val camera = LanDeviceStandIn("Cam1", byteArrayOf(0x00, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E))
    private val states = LinkedBlockingQueue<Pair<Any?, Any?>>()
    private val found = LinkedBlockingQueue<List<*>>()
    private val api = "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface."

    @After
    fun tearDown() {
        DartExecutor.setDartSide(null)
        device.close()
        camera.close()
    }

    private fun next(): Pair<Any?, Any?> {
        repeat(1000) {
            ShadowLooper.idleMainLooper()
            states.poll(10, TimeUnit.MILLISECONDS)?.let { return it }
        }
        throw AssertionError("no state")
    }

    @Test
    fun sendsTheHomeNetworkAndActivates() {
        System.setProperty("distributewifi.address", "127.0.0.1")
        System.setProperty("distributewifi.port", device.port().toString())
        System.setProperty("searchdevice.address", "127.0.0.1")
        System.setProperty("searchdevice.address.reply", "127.0.0.1")
        System.setProperty("searchdevice.port", camera.port().toString())
        System.setProperty("searchdevice.local.port", "0")
        DartExecutor.setDartSide(object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                if (channel.endsWith("onDistributeStateChanged")) {
                    val info = (DeviceRefreshFlutterApi.codec.decodeMessage(message) as List<*>)[0] as Map<*, *>
                    states.add(info["state"] to info["errorCode"])
                }
                if (channel.endsWith("localNetDevicesFound")) {
                    found.add((InstallerDeviceManagerFlutterApi.codec.decodeMessage(message) as List<*>)[0] as List<*>)
                }
                callback?.reply(null)
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        })
        val engine = DartSide.engine()
        @Suppress("UNCHECKED_CAST")
        val codec = DeviceManagerPluginInterface.getCodec() as MessageCodec<Any>

        // Not on Wi-Fi: the connected network is none.
        assertEquals(listOf(mapOf("ssid" to "", "password" to "", "connected" to false)), DartSide.send(engine, api + "getConnectedWifi", null, codec))
        // The plugin's LAN search finds the camera on this machine, and is stopped before the provisioning.
        DartSide.send(engine, api + "startSearchDevice", listOf(0, listOf<Int>()), codec)
        var item: Map<*, *>? = null
        for (i in 0 until 1000) {
            ShadowLooper.idleMainLooper()
            item = found.poll(10, TimeUnit.MILLISECONDS)?.firstOrNull() as Map<*, *>?
            if (item != null) break
        }
        assertEquals("00:1A:2B:3C:4D:5E", item!!["MacAddr"])
        DartSide.send(engine, api + "stopSearchDevice", null, codec)

        val app = RuntimeEnvironment.getApplication()
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID("\"CamAP\"")
            shadowOf(it).setBSSID("00:1a:2b:3c:4d:5e")
        })
        // Dart waits for the void method's answer
        assertEquals(listOf(null), DartSide.send(engine, api + "connectDeviceHotSpot", listOf("CamAP", "hotspot-pass"), codec))
        assertEquals(2 to 0, next())
        assertEquals(listOf(null), DartSide.send(engine, api + "sendWifiInfo", listOf("Home", "home-pass"), codec))
        assertEquals(4 to 0, next())
        assertEquals("Home", device.homeSsid())
        assertEquals("home-pass", device.homePassword())
    }
}
