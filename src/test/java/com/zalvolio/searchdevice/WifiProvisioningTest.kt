package com.zalvolio.searchdevice

import android.content.Context
import android.net.wifi.WifiManager
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import lansearch.HotspotDeviceStandIn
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
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Wi-Fi provisioning in AP mode as Dart runs it through the device-manager plugin, with the phone already on
 * the camera's hotspot and the device address pointed at a hotspot stand-in on this machine by the
 * distributewifi.* settings; each state reaches Dart as onDistributeStateChanged.
 */
@RunWith(RobolectricTestRunner::class)
class WifiProvisioningTest {
    private val device = HotspotDeviceStandIn()
    private val states = LinkedBlockingQueue<Pair<Any?, Any?>>()
    private val api = "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface."

    @After
    fun tearDown() {
        DartExecutor.setDartSide(null)
        device.close()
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
        val app = RuntimeEnvironment.getApplication()
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID("\"CamAP\"")
            shadowOf(it).setBSSID("00:1a:2b:3c:4d:5e")
        })
        DartExecutor.setDartSide(object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                if (channel.endsWith("onDistributeStateChanged")) {
                    val info = (DeviceRefreshFlutterApi.codec.decodeMessage(message) as List<*>)[0] as Map<*, *>
                    states.add(info["state"] to info["errorCode"])
                }
                callback?.reply(null)
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        })
        val engine = DartSide.engine()
        @Suppress("UNCHECKED_CAST")
        val codec = DeviceManagerPluginInterface.getCodec() as MessageCodec<Any>

        // Dart waits for the void method's answer
        assertEquals(listOf(null), DartSide.send(engine, api + "connectDeviceHotSpot", listOf("CamAP", "hotspot-pass"), codec))
        assertEquals(2 to 0, next())
        assertEquals(listOf(null), DartSide.send(engine, api + "sendWifiInfo", listOf("Home", "home-pass"), codec))
        assertEquals(4 to 0, next())
        assertEquals("Home", device.homeSsid())
        assertEquals("home-pass", device.homePassword())
    }
}
